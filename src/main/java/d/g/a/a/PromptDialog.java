package d.g.a.a;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.welrovan.os14.launcher.R;

/**
 * Dialog with a title, a message and two buttons; either button closes it after its listener runs.
 */
public class PromptDialog extends Dialog {

    private View.OnClickListener mPositiveListener;
    private View.OnClickListener mNegativeListener;

    public PromptDialog(Activity activity, int layoutId) {
        super(activity);
        setContentView(layoutId);
        findViewById(R.id.prompt_positive).setOnClickListener(v -> onButton(mPositiveListener, v));
        findViewById(R.id.prompt_negative).setOnClickListener(v -> onButton(mNegativeListener, v));
    }

    private void onButton(View.OnClickListener listener, View v) {
        if (listener != null) {
            listener.onClick(v);
        }
        dismiss();
    }

    public void setTitleText(String title) {
        ((TextView) findViewById(R.id.prompt_title)).setText(title);
    }

    public void setMessageText(String message) {
        ((TextView) findViewById(R.id.prompt_message)).setText(message);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        mPositiveListener = listener;
    }

    public void setNegativeListener(View.OnClickListener listener) {
        mNegativeListener = listener;
    }
}
