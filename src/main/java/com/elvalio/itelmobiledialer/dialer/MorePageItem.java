package com.elvalio.itelmobiledialer.dialer;

// One cell of the More grid: its icon, its title and the screen it opens.
final class MorePageItem {

    final int iconResId;
    final String title;
    final Class action;

    MorePageItem(int iconResId, String title, Class action) {
        this.iconResId = iconResId;
        this.title = title;
        this.action = action;
    }
}
