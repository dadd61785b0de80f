package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

/**
 * A drawer of two children: a handle (id handle) and its content (id content). It starts closed,
 * and a click on the handle opens or closes the content and tells the listener.
 */
public class MultiDirectionSlidingDrawer extends LinearLayout implements View.OnClickListener {

    public interface OnDrawerOpenListener {
        void onDrawerOpened();
    }

    public interface OnDrawerCloseListener {
        void onDrawerClosed();
    }

    private View content;
    private boolean opened;
    private OnDrawerOpenListener openListener;
    private OnDrawerCloseListener closeListener;

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.handle).setOnClickListener(this);
        content = findViewById(R.id.content);
        content.setVisibility(GONE);
    }

    public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
        openListener = listener;
    }

    public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
        closeListener = listener;
    }

    // The handle was clicked: the content opens or closes and the listener is told.
    @Override
    public void onClick(View view) {
        opened = !opened;
        content.setVisibility(opened ? VISIBLE : GONE);
        if (opened)
            openListener.onDrawerOpened();
        else
            closeListener.onDrawerClosed();
    }
}
