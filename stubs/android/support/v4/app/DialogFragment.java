/* Stand-in for the support library's DialogFragment, on the stand-in Fragment. */
package android.support.v4.app;

import android.app.Dialog;
import android.os.Bundle;

public class DialogFragment extends Fragment {
    Dialog dialog;

    /** show(FragmentTransaction, String) */
    public int a(ac transaction, String tag) {
        transaction.a(this, tag);
        return transaction.b();
    }

    public Dialog onCreateDialog(Bundle savedState) {
        return new Dialog(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialog == null) {
            dialog = onCreateDialog(null);
            dialog.show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
