/*
 * Builds the update notice from a layout resource looked up by name, fills in the text and wires
 * both buttons to this dialog's onClick. The dialog neither dismisses itself nor tells the buttons
 * apart. It passes the clicked view to the listener, which must check the view's id and close the
 * dialog.
 */
package com.DraleVik.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.DraleVik.util2.ResourceUtils;

/**
 * The update notice: the update text, an update button (button_updata) and, unless the update is
 * forced, a later button (next_button_updata). Both buttons go to UpdateListener.onButtonClick.
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {
    private final Context context;
    private final String content;
    private final boolean force;
    private final UpdateListener listener;

    public UpdateDialog(Context context, int themeResId, String content, boolean force, UpdateListener listener) {
        super(context, themeResId);
        this.context = context;
        this.content = content;
        this.force = force;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "joy_dialog_update"), null);
        TextView contentText = view.findViewById(ResourceUtils.getIdResId(context, "l_dialog_update_content"));
        contentText.setText(content);
        View updateButton = view.findViewById(ResourceUtils.getIdResId(context, "button_updata"));
        View nextButton = view.findViewById(ResourceUtils.getIdResId(context, "next_button_updata"));
        updateButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // A forced update hides the later button with GONE, leaving only the update button.
        nextButton.setVisibility(force ? View.GONE : View.VISIBLE);
        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        // With a null listener a click does nothing and the dialog stays open.
        if (listener != null) {
            listener.onButtonClick(v);
        }
    }

    /**
     * Receives the clicked button; both buttons arrive here, so the view's id distinguishes update
     * from later.
     */
    public interface UpdateListener {
        void onButtonClick(View v);
    }
}
