package com.elvalio.itelmobiledialer.ims;

/** The type of SendMessageActivity.dialogHelper, a field nothing assigns or reads. */
final class ChatDialogHelper {
}
