/*
 * An Android chat screen for one conversation, either with a single number or with a group.
 * onCreate reads the intent into static fields shared by every instance (number, groupId,
 * isGroupChat), builds the views and listeners, and starts loader 0, whose cursor goes into
 * MessageAdapter while onLoadFinished decides paging and scrolling. Messages, files and group
 * changes leave as local broadcasts on the "com.elvalio.itelmobiledialer.dialerguiintent" action,
 * with an extra whose key names the action. Camera, gallery and file picks start through
 * onOptionClicked and come back through onActivityResult, which sends the chosen path. The owner
 * field, with the snapshot that onPause saves and onResume restores, keeps the static fields
 * matched to whichever chat is in front.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.afilechooser.FileChooserActivity;
import com.elvalio.itelmobiledialer.afilechooser.FilePathUtils;
import com.elvalio.itelmobiledialer.asyncloading.CacheParams;
import com.elvalio.itelmobiledialer.asyncloading.DisplayUtils;
import com.elvalio.itelmobiledialer.asyncloading.ThumbnailLoader;
import com.elvalio.itelmobiledialer.asyncloading.VersionUtils;
import com.elvalio.itelmobiledialer.database.MessageStore;
import com.elvalio.itelmobiledialer.dialer.ITelMobileDialerGUI;
import com.elvalio.itelmobiledialer.dialogues.ConfirmDialogue;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.itelmobiledialer.util.AnalyticsTracker;
import com.elvalio.itelmobiledialer.util.ContactLookup;
import com.elvalio.itelmobiledialer.util.ContactPhoneLoader;
import com.elvalio.itelmobiledialer.util.Emoticon;
import com.elvalio.itelmobiledialer.util.EmoticonList;
import com.elvalio.itelmobiledialer.util.ImageFileUtil;
import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Acts as the loader callback for the message cursor, the dismiss listener of its own options
 * popup, and the callback target for the emoticon, recording and attachment-option panels.
 */
public class SendMessageActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        PopupWindow.OnDismissListener, OnFragmentInteractionListener, EmoClickListener, OnOptionClickedListener {
    /**
     * Null for a one-to-one chat or for a group not yet created; sendMessage picks the group path
     * only when this is non-null.
     */
    public static String groupId;
    public static Long selectedMessageDate;
    /**
     * Set by sendMessage just before broadcasting, and read and cleared by the next onLoadFinished
     * so the list scrolls to the new message.
     */
    public static boolean messageJustSent = false;
    /**
     * True from onResume until the next onPause.
     */
    public static boolean isResumed = false;
    /**
     * The normalized number of the open one-to-one chat; only the owning chat's onDestroy resets
     * it to "".
     */
    public static String number = "";
    public static boolean isGroupChat = false;
    /**
     * Passed as the "compose" extra whenever a new chat is opened from a contact pick.
     */
    public static String composeText = "";
    public static String pendingText = "";
    /**
     * When set, the next dismiss of the options popup opens the contact picker (request 100) and
     * clears the flag.
     */
    public static boolean pickContactOnDismiss = false;
    /**
     * Holds the temporary photo file made before the camera starts (request 101) or the video path
     * read back (request 103), so the result handler can send it or delete it.
     */
    private static String capturedMediaPath = null;
    /**
     * Subtracted from the screen width in onCreate to give thumbnailAreaWidth.
     */
    private static float menuMarginDp = 150.0f;
    MessageAdapter messageAdapter;
    HashMap displayNames;
    HashSet loadedMessageIds;
    /**
     * Compared with pageSize in onLoadFinished to decide whether every message is already loaded.
     */
    int loadedCount = 0;
    /**
     * onLoadFinished compares this with previousLoadCount to tell whether a new page was asked for
     * since the last finished load.
     */
    int currentLoadCount = 1;
    int statusBarOffset;
    /**
     * Page size for the paging checks: fewer loaded messages than this means the cursor already
     * holds all of them.
     */
    private final int pageSize = 50;
    /**
     * The cursor row count recorded after a scroll in onLoadFinished; later loads compare
     * loadedCount against it.
     */
    private int totalMessageCount = 0;
    /**
     * Copied from currentLoadCount at the end of each non-null load.
     */
    private int previousLoadCount = 1;
    boolean allMessagesLoaded = false;
    EditText messageInput = null;
    ListView messageList = null;
    private LinearLayout showOptionsLayout = null;
    private ImageView unusedImageView = null;
    ImageView presenceIcon = null;
    TextView nameView = null;
    private TextView numberView = null;
    private LinearLayout contactInfoBar = null;
    ImageButton sendButton = null;
    private ImageButton emoticonButton = null;
    ImageButton soundButton = null;
    private boolean isUpdating = false;
    int popupHeightOffset;
    private int screenWidth;
    int screenHeight;
    int thumbnailAreaWidth;
    String groupName;
    Bitmap placeholderMedium;
    Bitmap videoPlaceholder;
    Bitmap fileIconBig;
    Bitmap audioIconBig;
    int thumbnailSize;
    ThumbnailLoader imageLoader;
    ImageView menuView;
    ImageButton fileTransferButton;
    MessageStore contactManager;
    public MessageOptionsPopup attachmentPopup;
    String[] groupMembers = null;
    private volatile boolean isLoading = true;
    int lastClickedViewId;
    View optionsView;
    FrameLayout emoPadContainer;
    private boolean canEditGroup = true;
    private boolean canSendMessages = true;
    ChatDialogHelper dialogHelper;
    private final int maxMessages = 100;
    /**
     * Filled in onCreate from dp values, as negated pixel offsets plus a positive gap.
     */
    int popupOffsetUp;
    int popupOffsetDown;
    int popupGapPx;
    Rect popupBoundsAbove;
    Rect popupBoundsBelow;
    private String initialComposeText = "";
    Map participantNames = new HashMap();
    private Handler handler;
    CountDownTimer refreshTimer = null;
    int scrollPosition = 0;
    boolean initialLoadDone = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it receives messages only while the
     * activity exists.
     */
    private BroadcastReceiver messageReceiver = new MessageBroadcastReceiver(this);
    // The chat whose number and group the static fields hold. Each chat saves its own in onPause
    // and takes them back in onResume when a chat opened over it has set them to its own.
    private static SendMessageActivity owner;
    /**
     * The static chat fields as they stood at this chat's last onPause; onResume puts them back
     * when another chat has become owner.
     */
    private String ownNumber;
    private String ownGroupId;
    private boolean ownGroupChat;

    /**
     * Undoes the hiding that onCreate applies when the group forbids sending.
     */
    static void showMenuAndSendingLayout(SendMessageActivity activity) {
        activity.menuView.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.message_sending_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Returns the view's rectangle in screen pixels, or null for a null view or when
     * getLocationOnScreen throws. Example: a 100x50 view at screen position (10, 200) gives left
     * 10, top 200, right 110, bottom 250.
     */
    public static Rect getViewBounds(View view) {
        Rect rect = null;
        int[] location = new int[2];
        if (view != null) {
            try {
                view.getLocationOnScreen(location);
            } catch (NullPointerException e) {
                return rect;
            }
            rect = new Rect();
            rect.left = location[0];
            rect.top = location[1];
            rect.right = rect.left + view.getWidth();
            rect.bottom = rect.top + view.getHeight();
        }
        return rect;
    }

    /**
     * Reads the "_data" column from the first row that the content resolver returns for the Uri.
     * The cursor is closed in the finally block on both success and failure. A missing column
     * makes getColumnIndexOrThrow throw IllegalArgumentException, so callers get an exception
     * instead of null.
     */
    private static String getPathFromUri(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            String[] projection = new String[]{"_data"};
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("_data");
            cursor.moveToFirst();
            return cursor.getString(columnIndexOrThrow);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Shows the panel for the clicked button, or hides it when the same button is clicked again. */
    static void toggleBottomPanel(SendMessageActivity activity, View view) {
        // A second click on the same button hides the panel only while it is visible. Any other
        // click records the button id and shows its panel.
        if (activity.lastClickedViewId == view.getId() && activity.emoPadContainer.getVisibility() == View.VISIBLE) {
            activity.emoPadContainer.setVisibility(View.GONE);
        } else {
            activity.lastClickedViewId = view.getId();
            activity.emoPadContainer.setVisibility(View.VISIBLE);
            if (view.getId() == R.id.button_emoticon) {
                // replace swaps out whatever panel fragment the container held, so only one of the
                // three panels is attached at a time.
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.emo_pad_container, new EmoPadFragment(), "emopadfragment").commit();
            } else if (view.getId() == R.id.button_filetransfer) {
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.emo_pad_container, new MultimediaShareFragment(), "filetransferfragment").commit();
            } else if (view.getId() == R.id.button_sound) {
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.emo_pad_container, new RecordingFragment(), "soundrecorderfragment").commit();
            }
        }
    }

    /**
     * Broadcasts the rename for the static groupId first, then updates the cached name and the
     * title without waiting for any reply.
     */
    static void changeGroupName(SendMessageActivity activity, String name) {
        activity.sendGroupAction("changegroupname", groupId, name);
        activity.groupName = name;
        activity.nameView.setText(name);
    }

    /**
     * Sends a single string extra under the given key to the dialer GUI action.
     */
    static void sendDialerIntent(SendMessageActivity activity, String key, String value) {
        Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
        intent.putExtra(key, value);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    /**
     * Removes any fragment tagged "dialog" in the same transaction so only one members dialog
     * shows, and adds it to the back stack so Back closes it.
     */
    static void showGroupMembersDialog(SendMessageActivity activity, String[] members) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("dialog");
        if (fragment != null) {
            transaction.remove(fragment);
        }
        transaction.addToBackStack(null);
        GroupMembersDialog.newInstance(members, activity.groupName, groupId).show(transaction, "dialog");
    }

    /**
     * The member numbers travel as one string joined by ImageFileUtil.join with ";", paired with
     * the group name in a two-element array under "creategroup".
     */
    static void createGroup(SendMessageActivity activity, String[] members, String name) {
        Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
        intent.putExtra("creategroup", new String[]{ImageFileUtil.join(";", members), name});
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    /**
     * The first argument is the extra key and names the action, and the other two form the value
     * array {str2, str3}. Messages, files and membership changes all go out this way.
     */
    private void sendGroupAction(String str, String str2, String str3) {
        Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
        intent.putExtra(str, new String[]{str2, str3});
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Needs SIP registration; otherwise only a toast shows and the text stays in the box. Empty
     * text is ignored silently. One-to-one chats send the normalized number under
     * "outgoingmessage", and groups send groupId under "outgoinggroupmessage". The box is cleared
     * only after a broadcast.
     */
    static void sendMessage(SendMessageActivity activity) {
        String text = activity.messageInput.getText().toString();
        if (SIPProvider.registered) {
            if (!activity.messageInput.getText().toString().equals("")) {
                messageJustSent = true;
                if (groupId == null) {
                    activity.sendGroupAction("outgoingmessage", activity.contactManager.normalizeNumber(number), text);
                } else {
                    activity.sendGroupAction("outgoinggroupmessage", groupId, text);
                }
                activity.messageInput.setText("");
            }
        } else {
            Toast.makeText(activity, R.string.dialer_not_registered, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * groupMembers must be set before this is called. Each member's contact name is looked up, and
     * displayNames maps the number to that name, or to the number itself when no name is found.
     */
    final void refreshParticipants() {
        String names = "";
        for (int i = 0; i < this.groupMembers.length; i++) {
            String name = ContactLookup.getContactName(this, this.groupMembers[i]);
            String separator;
            if (i < this.groupMembers.length - 1) {
                separator = ", ";
            } else {
                separator = "";
            }
            // A null or empty contact name falls back to the raw member number.
            if (name != null && !name.equals("")) {
                names = names + name + separator;
                this.displayNames.put(this.groupMembers[i], name);
            } else {
                names = names + this.groupMembers[i] + separator;
                this.displayNames.put(this.groupMembers[i], this.groupMembers[i]);
            }
        }
        // Example: three members show "3 participants". An empty member array also hides the input
        // box.
        this.numberView.setText(this.groupMembers.length + " participants");
        if (this.groupMembers.length <= 0) {
            this.messageInput.setVisibility(View.GONE);
        } else {
            this.messageInput.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the path as a one-to-one "outgoingfile" to the normalized static number, whether or
     * not a group is open; without registration it only shows a toast.
     */
    private void sendFile(String str) {
        if (SIPProvider.registered) {
            sendGroupAction("outgoingfile", this.contactManager.normalizeNumber(number), str);
        } else {
            Toast.makeText(this, R.string.dialer_not_registered, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called from onPrepareOptionsMenu, so each press of the menu key flips the options view.
     */
    final void toggleOptionsView() {
        if (this.optionsView.getVisibility() == View.GONE) {
            this.optionsView.setVisibility(View.VISIBLE);
        } else {
            this.optionsView.setVisibility(View.GONE);
        }
    }

    /**
     * Null paths are skipped, the boolean from delete is ignored, and exceptions are only printed.
     */
    private static void deleteFileAtPath(String str) {
        if (str != null) {
            try {
                new File(str).delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always returns true. The flag it sets lets onLoadFinished run its scroll logic; before that,
     * loads only set scrollPosition and allMessagesLoaded.
     */
    static boolean markInitialLoadDone(SendMessageActivity activity) {
        activity.initialLoadDone = true;
        return true;
    }

    @Override
    public final void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor so the list no longer reads one the loader is about to
        // release.
        this.messageAdapter.swapCursor(null);
    }

    @Override
    public final void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null cursor changes nothing, not even previousLoadCount or messageJustSent.
        if (data != null) {
            this.messageAdapter.swapCursor(data);
            // Example: loadedCount 30 gives scrollPosition 30 and marks everything loaded.
            // Example: loadedCount 120 gives scrollPosition 50 and leaves more pages to fetch.
            if (this.loadedCount < this.pageSize) {
                this.scrollPosition = this.loadedCount;
                this.allMessagesLoaded = true;
            } else {
                this.scrollPosition = this.pageSize;
                this.allMessagesLoaded = false;
            }
            Log.d("Position", "" + this.scrollPosition);
            if (this.initialLoadDone) {
                // Keep the list position in step with what was sent or loaded
                if (messageJustSent) {
                    this.messageList.post(new ScrollToNewMessageTask(this));
                    this.totalMessageCount = data.getCount();
                } else if (this.currentLoadCount != this.previousLoadCount && this.loadedCount != this.totalMessageCount) {
                    this.messageList.post(new ScrollAfterLoadTask(this));
                    this.totalMessageCount = data.getCount();
                } else if (this.currentLoadCount != this.previousLoadCount && this.loadedCount == this.totalMessageCount) {
                    this.allMessagesLoaded = true;
                    this.messageList.post(new ScrollAllLoadedTask(this));
                } else if (this.currentLoadCount == this.previousLoadCount && this.loadedCount == this.previousLoadCount) {
                    this.allMessagesLoaded = true;
                }
            }
            // Cleared on every non-null load, including those before initialLoadDone, so a send
            // scrolls at most once.
            messageJustSent = false;
            this.previousLoadCount = this.currentLoadCount;
        }
    }

    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Every loader id gets the same MessageLoader; onCreate only starts id 0.
        return new MessageLoader(this, this);
    }

    @Override
    public final void onEmoClicked(int position) {
        // The position indexes EmoticonList.emoticons. The symbol is appended to the end of the
        // current text, not at the cursor, and setTextKeepState keeps the view's selection state.
        Emoticon emoticon = (Emoticon) EmoticonList.emoticons.get(position);
        this.messageInput.setTextKeepState(this.messageInput.getText() + emoticon.symbol);
    }

    @Override
    public final void onFragmentInteraction(String audioPath) {
        // The recording panel reports its file here. A null path is ignored, and otherwise the
        // panel closes before the file is sent.
        if (audioPath != null) {
            Log.d("MobileDialer", "Audio file path " + audioPath);
            this.emoPadContainer.setVisibility(View.GONE);
            sendFile(audioPath);
        }
    }

    public final void showRegistrationState(boolean registered) {
        int iconRes = registered ? R.drawable.active : R.drawable.inactive;
        // Posted to the handler made in onCreate on the main thread, so this can be called from
        // any thread.
        this.handler.post(new StateIconUpdater(this, iconRes));
    }

    @Override
    public final void onOptionClicked(int option) {
        // Options 0 to 3 start photo capture (101), video capture (103), gallery pick (104) and
        // file chooser (102). Option 4 and any other value do nothing.
        if (option == 0) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // Skips capture when no app can handle the camera intent.
            if (intent.resolveActivity(getPackageManager()) != null) {
                File createTempFile;
                try {
                    // The prefix is "JPEG_" plus a GMT timestamp in yyyyMMdd_HHmmss and an
                    // underscore. createTempFile adds a unique part and ".jpg".
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    format.setTimeZone(TimeZone.getTimeZone("GMT"));
                    String str = "JPEG_" + format.format(new Date()) + "_";
                    File picturesDir;
                    if (VersionUtils.hasPublicStorageDirectories()) {
                        picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        // mkdir creates only the last directory level, and its result is not
                        // checked; a failure surfaces as the IOException below.
                        if (!picturesDir.exists()) {
                            picturesDir.mkdir();
                        }
                    } else {
                        picturesDir = new File(Environment.getExternalStorageDirectory(), "Pictures");
                        if (!picturesDir.exists()) {
                            picturesDir.mkdir();
                        }
                    }
                    createTempFile = File.createTempFile(str, ".jpg", picturesDir);
                    // Stored before the camera starts so the request 101 result can send this file
                    // or delete it on cancel.
                    capturedMediaPath = createTempFile.getAbsolutePath();
                } catch (IOException e) {
                    Log.e("MobileDialer", String.valueOf(e));
                    // On IOException the camera is not started at all.
                    createTempFile = null;
                }
                if (createTempFile != null) {
                    // "output" is the camera's extra-output key, telling the camera app to write
                    // the full image to this file.
                    intent.putExtra("output", Uri.fromFile(createTempFile));
                    startActivityForResult(intent, 101);
                }
            }
        } else if (option == 1) {
            Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
            if (intent.resolveActivity(getPackageManager()) != null) {
                // A video comes back as a Uri, so no earlier photo's path is kept for its cancel.
                capturedMediaPath = null;
                startActivityForResult(intent, 103);
            }
        } else if (option != 4) {
            if (option == 3) {
                startActivityForResult(new Intent(this, FileChooserActivity.class), 102);
            } else if (option == 2) {
                Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Catches a missing gallery app, in which case nothing is picked.
                try {
                    startActivityForResult(intent, 104);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    public final void showStatus(String str) {
        // Posted to the main-thread handler like showRegistrationState, so callers need not be on
        // the UI thread.
        this.handler.post(new StatusTextUpdater(this, str));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // resultCode -1 is RESULT_OK and 0 is RESULT_CANCELED. Request codes: 1001 adds members,
        // 1002 removes them, 100 is the contact pick, 101 photo, 102 file chooser, 103 video, 104
        // gallery.
        if (requestCode == 1001) {
            if (resultCode == -1) {
                ArrayList<String> selectedNumbers = intent.getStringArrayListExtra("selectednumbers");
                String name = intent.getStringExtra("groupname");
                // A group chat just broadcasts the added numbers joined with ";". A one-to-one
                // chat closes itself and opens a new chat with the selection plus the current
                // number and create_group set, whose onCreate then posts GroupCreateTask.
                if (isGroupChat) {
                    sendGroupAction("addgroupmember", groupId,
                            ImageFileUtil.join(";", (String[]) selectedNumbers.toArray(new String[selectedNumbers.size()])));
                } else {
                    finish();
                    selectedNumbers.add(number);
                    Log.d("MobileDialer", "Selected numbers " + selectedNumbers);
                    Intent groupIntent = new Intent(this, SendMessageActivity.class);
                    groupIntent.putExtra("selectednumbers", (String[]) selectedNumbers.toArray(new String[selectedNumbers.size()]));
                    groupIntent.putExtra("groupname", name);
                    groupIntent.putExtra("create_group", true);
                    startActivity(groupIntent);
                }
            }
        } else if (requestCode == 1002) {
            if (resultCode == -1) {
                ArrayList<String> selectedNumbers = intent.getStringArrayListExtra("selectednumbers");
                sendGroupAction("removegroupmember", groupId,
                        ImageFileUtil.join(";", (String[]) selectedNumbers.toArray(new String[selectedNumbers.size()])));
            }
        } else if (requestCode == 100) {
            if (resultCode == -1) {
                List phoneNumbers = ContactPhoneLoader.getInstance().getPhoneNumbers(this, intent.getData());
                int size = phoneNumbers.size();
                // Fewer than two entries counts as no number. Exactly two counts as a single
                // number, taken from index 1. More than two go to ConfirmDialogue for a choice.
                if (size < 2) {
                    Toast.makeText(this, R.string.no_number_found, Toast.LENGTH_LONG).show();
                } else if (size == 2) {
                    Intent chatIntent = new Intent(this, SendMessageActivity.class);
                    chatIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    // Non-digits are stripped, e.g. "+44 20-1234" becomes "44201234".
                    chatIntent.putExtra("number", ((String) phoneNumbers.get(1)).replaceAll("\\D", ""));
                    chatIntent.putExtra("compose", composeText);
                    startActivity(chatIntent);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PhoneList", (Serializable) phoneNumbers);
                    Intent confirmIntent = new Intent(this, ConfirmDialogue.class);
                    confirmIntent.putExtra("Action", "PickFromMultipleContactsForText");
                    confirmIntent.putExtra("ListOfNumbers", bundle);
                    // The dialogue's result comes back with request code 0 and is handled by the
                    // "Return Action" block at the end.
                    startActivityForResult(confirmIntent, 0);
                }
            } else if (resultCode == 0) {
                Toast.makeText(this, R.string.no_contacts_selected, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 101) {
            if (resultCode == -1) {
                // A null path means no photo file was prepared, so only an error toast shows.
                if (capturedMediaPath != null) {
                    String str = capturedMediaPath;
                    // The media scanner broadcast adds the new photo to the gallery before the
                    // file is sent; a failure there is logged and the send still goes ahead.
                    Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    try {
                        scanIntent.setData(Uri.fromFile(new File(str)));
                        sendBroadcast(scanIntent);
                    } catch (Exception e) {
                        Log.e("MobileDialer", "Eexption in adding Image or video to gallery");
                        e.printStackTrace();
                    }
                    Log.d("MobileDialer", "On activity result ok for image capture");
                    Log.d("MobileDialer", "Current photo path : " + capturedMediaPath);
                    sendFile(capturedMediaPath);
                } else {
                    Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == 0) {
                Toast.makeText(getApplicationContext(), R.string.image_capture_cancelled, Toast.LENGTH_SHORT).show();
                // Deletes the empty temporary file created before the camera started.
                deleteFileAtPath(capturedMediaPath);
                Log.d("MobileDialer", "Image capture canceled");
            }
        } else if (requestCode == 102) {
            if (resultCode == -1) {
                // The path from FilePathUtils is sent and shown as a toast without a null check,
                // unlike the gallery branch.
                String path = FilePathUtils.getPath(this, intent.getData());
                sendFile(path);
                Toast.makeText(this, path, Toast.LENGTH_SHORT).show();
            } else if (resultCode == 0) {
                Toast.makeText(this, R.string.file_selection_cancelled, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 103) {
            if (resultCode == -1) {
                Log.d("MobileDialer", "On activity result ok for Video capture");
                // The video's path comes from the "_data" column of the returned Uri, through
                // getPathFromUri.
                capturedMediaPath = getPathFromUri(this, intent.getData());
                Log.d("MobileDialer", "Current video path " + capturedMediaPath);
                sendFile(capturedMediaPath);
            } else if (resultCode == 0) {
                Toast.makeText(getApplicationContext(), R.string.video_capture_cancelled, Toast.LENGTH_SHORT).show();
                // deleteFileAtPath ignores null, which is the usual value here after option 1.
                deleteFileAtPath(capturedMediaPath);
                Log.d("MobileDialer", "Video capture canceled");
            }
        } else if (requestCode == 104) {
            if (resultCode == -1) {
                Uri data = intent.getData();
                Log.d("MobileDialer", "Uri " + data);
                String path = FilePathUtils.getPath(this, data);
                Log.d("MobileDialer", "File path " + path);
                // Only a non-empty path that FilePathUtils reports as local is sent; anything else
                // shows a toast instead.
                if (path != null && path.length() != 0 && FilePathUtils.isLocal(path)) {
                    sendFile(path);
                } else {
                    Toast.makeText(this, R.string.selected_file_is_not_locally_stored, Toast.LENGTH_LONG).show();
                }
            } else if (resultCode == 0) {
                Toast.makeText(this, R.string.image_selection_cancelled, Toast.LENGTH_SHORT).show();
            }
        }
        // Runs after the request-specific branch for any request code. hasExtra is checked first,
        // so getStringExtra is non-null before equals is called. The picked number has its
        // non-digits stripped as above.
        if (intent != null && intent.hasExtra("Return Action")
                && intent.getStringExtra("Return Action").equals("PickFromMultipleContactsForText")) {
            String numberPicked = intent.getStringExtra("NumberPicked");
            Intent chatIntent = new Intent(this, SendMessageActivity.class);
            chatIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            chatIntent.putExtra("number", numberPicked.replaceAll("\\D", ""));
            chatIntent.putExtra("compose", composeText);
            startActivity(chatIntent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the bottom panel, then the options layout, and only then leaves the
        // chat.
        if (findViewById(R.id.emo_pad_container).getVisibility() == View.VISIBLE) {
            findViewById(R.id.emo_pad_container).setVisibility(View.GONE);
        } else if (this.showOptionsLayout.getVisibility() == View.VISIBLE) {
            this.showOptionsLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ims_message);
        // Keeps the soft keyboard closed when the chat opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.handler = new Handler();
        this.contactManager = MessageStore.getInstance(this);
        // groupId and number are static. Every instance shares them, and onDestroy of the chat
        // that holds them resets number to "".
        owner = this;
        groupId = getIntent().getStringExtra("groupid");
        this.groupName = getIntent().getStringExtra("groupname");
        // A missing or empty group name falls back to "Group".
        if (this.groupName == null || this.groupName.length() == 0) {
            this.groupName = "Group";
        }
        number = getIntent().getStringExtra("number");
        number = this.contactManager.normalizeNumber(number);
        boolean booleanExtra = getIntent().getBooleanExtra("create_group", false);
        // Example: at density 2.0 the offsets are -80 and -380 pixels and the gap is 10.
        this.popupOffsetUp = -((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0f, getResources().getDisplayMetrics()));
        this.popupOffsetDown = -((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 190.0f, getResources().getDisplayMetrics()));
        this.popupGapPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, getResources().getDisplayMetrics());
        this.attachmentPopup = new MessageOptionsPopup(this);
        this.attachmentPopup.setOnDismissListener(this);
        this.displayNames = new HashMap();
        // The number is read again. A null number switches to group mode when "selectednumbers" is
        // present, and each member is normalized. When neither extra is present, isGroupChat keeps
        // whatever value the static field already had.
        number = getIntent().getStringExtra("number");
        if (number == null) {
            String[] stringArrayExtra = getIntent().getStringArrayExtra("selectednumbers");
            if (stringArrayExtra != null) {
                isGroupChat = true;
                this.groupMembers = new String[stringArrayExtra.length];
                Log.d("MobileDialer", "Group members ");
                for (int i = 0; i < stringArrayExtra.length; i++) {
                    this.groupMembers[i] = this.contactManager.normalizeNumber(stringArrayExtra[i]);
                    Log.d("MobileDialer", "" + this.groupMembers[i]);
                }
            }
        } else {
            isGroupChat = false;
            number = this.contactManager.normalizeNumber(number);
        }
        // Display.getWidth is used below API 13 and getSize from 13 on; the height and the
        // thumbnail width below repeat the same check.
        Display widthDisplay = ((WindowManager) getSystemService("window")).getDefaultDisplay();
        int width;
        if (Build.VERSION.SDK_INT < 13) {
            width = widthDisplay.getWidth();
        } else {
            Point point = new Point();
            widthDisplay.getSize(point);
            width = point.x;
        }
        this.screenWidth = width;
        Display heightDisplay = ((WindowManager) getSystemService("window")).getDefaultDisplay();
        int height;
        if (Build.VERSION.SDK_INT < 13) {
            height = heightDisplay.getHeight();
        } else {
            Point point = new Point();
            heightDisplay.getSize(point);
            height = point.y;
        }
        this.screenHeight = height;
        // Example: a 1080-pixel screen at density 3.0 gives 1080 − 450 = 630.
        this.thumbnailAreaWidth = this.screenWidth - DisplayUtils.dpToPx(menuMarginDp, this);
        this.showOptionsLayout = (LinearLayout) findViewById(R.id.show_options_layout);
        this.showOptionsLayout.setVisibility(View.GONE);
        findViewById(R.id.emo_pad_container).setVisibility(View.GONE);
        this.messageInput = (EditText) findViewById(R.id.message_out);
        this.messageInput.setOnEditorActionListener(new MessageEditorActionListener(this));
        // With FILE_TRANSFER on in a one-to-one chat, a text watcher is attached. The send button
        // is hidden near the end of onCreate, and the file and sound buttons stay.
        if (SIPProvider.getInstance().FILE_TRANSFER && !isGroupChat) {
            this.messageInput.addTextChangedListener(new MessageTextWatcher(this));
        }
        this.messageList = (ListView) findViewById(R.id.message_list);
        this.messageList.requestFocus();
        this.messageAdapter = new MessageAdapter(this);
        this.messageList.setAdapter(this.messageAdapter);
        // The loader runs asynchronously, so onLoadFinished arrives after onCreate has built the
        // remaining views.
        getSupportLoaderManager().initLoader(0, null, this);
        this.sendButton = (ImageButton) findViewById(R.id.button_send);
        this.sendButton.setOnClickListener(new SendClickListener(this));
        this.emoPadContainer = (FrameLayout) findViewById(R.id.emo_pad_container);
        this.fileTransferButton = (ImageButton) findViewById(R.id.button_filetransfer);
        this.fileTransferButton.setOnClickListener(new FileTransferClickListener(this));
        this.emoticonButton = (ImageButton) findViewById(R.id.button_emoticon);
        this.emoticonButton.setOnClickListener(new EmoticonClickListener(this));
        this.soundButton = (ImageButton) findViewById(R.id.button_sound);
        this.soundButton.setOnClickListener(new SoundClickListener(this));
        this.presenceIcon = (ImageView) findViewById(R.id.state);
        this.nameView = (TextView) findViewById(R.id.name);
        this.numberView = (TextView) findViewById(R.id.number);
        if (isGroupChat) {
            this.presenceIcon.setVisibility(View.GONE);
        }
        // A status of 1 to 4 from getStatus below overrides this presence icon; any other status
        // keeps it.
        if (this.contactManager.getPresence(number) == 1) {
            this.presenceIcon.setImageResource(android.R.drawable.presence_online);
        } else {
            this.presenceIcon.setImageResource(android.R.drawable.presence_offline);
        }
        if (!isGroupChat) {
            String contactName = ContactLookup.getContactName(this, number);
            if (contactName != null && !contactName.equals("")) {
                this.nameView.setText(contactName);
                this.numberView.setText(number);
                this.displayNames.put(number, contactName);
            } else {
                this.nameView.setText(number);
                this.numberView.setText(R.string.unknown);
                this.displayNames.put(number, number);
            }
        } else {
            refreshParticipants();
            // A null groupId means the group is still being created, so input stays disabled with
            // a waiting hint.
            if (groupId == null) {
                this.nameView.setText(this.groupName);
                this.messageInput.setEnabled(false);
                this.messageInput.setHint("Please wait...");
            } else {
                this.groupName = MessageStore.getInstance(this).getGroupName(groupId);
                this.nameView.setText(this.groupName);
            }
        }
        int status = this.contactManager.getStatus(number);
        if (status == 1) {
            this.presenceIcon.setImageResource(android.R.drawable.presence_online);
        } else if (status == 4) {
            this.presenceIcon.setImageResource(android.R.drawable.presence_offline);
        } else if (status == 2) {
            this.presenceIcon.setImageResource(android.R.drawable.presence_busy);
        } else if (status == 3) {
            this.presenceIcon.setImageResource(android.R.drawable.presence_away);
        }
        this.contactInfoBar = (LinearLayout) findViewById(R.id.contact_info_bar);
        this.contactInfoBar.setOnClickListener(new ContactInfoClickListener(this));
        this.menuView = (ImageView) findViewById(R.id.imageViewMenu);
        this.menuView.setOnClickListener(new MenuClickListener(this));
        this.optionsView = findViewById(R.id.include_options_layout);
        TextView addPeopleView = (TextView) findViewById(R.id.textViewAddPeople);
        TextView leaveChatView = (TextView) findViewById(R.id.textViewLeaveChat);
        TextView removePeopleView = (TextView) findViewById(R.id.textViewRemovePeople);
        TextView changeGroupNameView = (TextView) findViewById(R.id.textViewChangeGroupName);
        if (!isGroupChat) {
            leaveChatView.setVisibility(View.GONE);
            removePeopleView.setVisibility(View.GONE);
            changeGroupNameView.setVisibility(View.GONE);
        }
        // Both permissions stay true when there is no groupId, so one-to-one chats and new groups
        // can send and edit.
        if (groupId != null) {
            this.canEditGroup = MessageStore.getInstance(this).getGroupEditPermission(groupId) == 1;
            this.canSendMessages = MessageStore.getInstance(this).getGroupSendPermission(groupId) == 1;
        }
        if (!this.canSendMessages) {
            this.menuView.setVisibility(View.GONE);
            findViewById(R.id.message_sending_layout).setVisibility(View.GONE);
        }
        if (!this.canEditGroup) {
            removePeopleView.setVisibility(View.GONE);
        }
        this.optionsView = findViewById(R.id.include_options_layout);
        addPeopleView.setOnClickListener(new AddPeopleClickListener(this));
        removePeopleView.setOnClickListener(new RemovePeopleClickListener(this));
        leaveChatView.setOnClickListener(new LeaveChatClickListener(this));
        changeGroupNameView.setOnClickListener(new ChangeGroupNameClickListener(this));
        this.placeholderMedium = BitmapFactory.decodeResource(getResources(), R.drawable.placeholder_medium);
        this.videoPlaceholder = BitmapFactory.decodeResource(getResources(), R.drawable.video_placeholder);
        this.fileIconBig = BitmapFactory.decodeResource(getResources(), R.drawable.ic_file_icon_big);
        this.audioIconBig = BitmapFactory.decodeResource(getResources(), R.drawable.ic_audio_file_icon);
        Display thumbnailDisplay = ((WindowManager) getSystemService("window")).getDefaultDisplay();
        int displayWidth;
        if (Build.VERSION.SDK_INT < 13) {
            displayWidth = thumbnailDisplay.getWidth();
        } else {
            Point point = new Point();
            thumbnailDisplay.getSize(point);
            displayWidth = point.x;
        }
        // Example: a 1080-pixel-wide display gives 270-pixel thumbnails.
        this.thumbnailSize = displayWidth / 4;
        this.messageList.setOnScrollListener(new MessageScrollListener(this));
        CacheParams cacheConfig = new CacheParams(this, "thumbs");
        // Memory cache gets a tenth of the available heap, in kilobytes
        cacheConfig.memoryCacheSize = Math.round(0.1f * Runtime.getRuntime().maxMemory() / 1024.0f);
        this.imageLoader = new ThumbnailLoader(this, this.thumbnailSize);
        this.imageLoader.setPlaceholder(this.placeholderMedium);
        this.imageLoader.addCache(getSupportFragmentManager(), cacheConfig);
        this.imageLoader.initCache();
        if (getIntent().hasExtra("compose")) {
            // A "compose" extra pre-fills the input box, as when a chat is opened from a contact
            // pick.
            this.initialComposeText = getIntent().getStringExtra("compose");
            this.messageInput.setText(this.initialComposeText);
        }
        // The "changestatus" broadcast goes out after the receiver is registered on the same
        // action, so this activity's own receiver is among those that get it.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.messageReceiver, new IntentFilter("com.elvalio.itelmobiledialer.messageintent"));
        Intent intent = new Intent("com.elvalio.itelmobiledialer.messageintent");
        intent.putExtra("changestatus", true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        showStatus(ITelMobileDialerGUI.lastStatus);
        showRegistrationState(SIPProvider.registered);
        this.statusBarOffset = ImageFileUtil.getStatusBarHeight(this);
        if (booleanExtra) {
            // Group creation is posted 100 ms later through the handler instead of running inside
            // onCreate.
            this.handler.postDelayed(new GroupCreateTask(this), 100L);
        }
        this.loadedMessageIds = new HashSet();
        // With file transfer on in a one-to-one chat, the text send button is hidden; otherwise
        // the file and sound buttons are hidden.
        if (SIPProvider.getInstance().FILE_TRANSFER && !isGroupChat) {
            this.sendButton.setVisibility(View.GONE);
        } else {
            this.fileTransferButton.setVisibility(View.GONE);
            this.soundButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Only the chat that currently owns the static fields clears them, so destroying a chat in
        // the background leaves the front chat's number in place.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.messageReceiver);
        if (owner == this) {
            owner = null;
            number = "";
        }
        super.onDestroy();
        // The thumbnail cache is closed after super.onDestroy.
        this.imageLoader.closeCache();
    }

    @Override
    public void onDismiss() {
        // The flag is cleared before the picker starts, so later dismissals do not open it again.
        if (pickContactOnDismiss) {
            pickContactOnDismiss = false;
            startActivityForResult(new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI), 100);
        }
    }

    @Override
    protected void onPause() {
        // Saves the static chat fields so a chat opened on top can overwrite them. The thumbnail
        // loader is paused and its cache flushed while the chat is hidden.
        super.onPause();
        isResumed = false;
        this.ownNumber = number;
        this.ownGroupId = groupId;
        this.ownGroupChat = isGroupChat;
        this.imageLoader.setExitEarly(false);
        this.imageLoader.setPaused(true);
        this.imageLoader.flushCache();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        toggleOptionsView();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        isResumed = true;
        // On the first resume owner was already set in onCreate, so the snapshot is only restored
        // after another chat has taken over. This runs before super.onResume so the fields are
        // correct before anything else resumes.
        if (owner != this) {
            owner = this;
            number = this.ownNumber;
            groupId = this.ownGroupId;
            isGroupChat = this.ownGroupChat;
        }
        super.onResume();
        this.showOptionsLayout.setVisibility(View.GONE);
        AnalyticsTracker.onActivityResumed();
        this.imageLoader.setPaused(false);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        AnalyticsTracker.onUserLeaving();
    }
}
