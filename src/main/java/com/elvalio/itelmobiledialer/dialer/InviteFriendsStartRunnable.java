package com.elvalio.itelmobiledialer.dialer;

// Starts the contacts loader once the fragment's list is set up.
final class InviteFriendsStartRunnable implements Runnable {

    final InviteFriendsFragment fragment;

    InviteFriendsStartRunnable(InviteFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.getLoaderManager().initLoader(0, null, fragment);
    }
}
