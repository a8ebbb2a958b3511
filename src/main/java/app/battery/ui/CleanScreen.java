package app.battery.ui;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welrovan.os14.launcher.R;

import java.util.Map;
import java.util.Timer;

/**
 * The junk-clean screen: scans for junk while showing the size found so far, lists the groups,
 * and after the user confirms deletes it all and shows the space freed.
 */
public class CleanScreen extends Fragment implements View.OnClickListener {

    final Handler handler = new Handler(Looper.getMainLooper());
    private CacheCleaner cleaner;
    private Timer timer;
    private TextView sizeText;
    private LinearLayout groupList;
    private View cleanButton;
    private boolean scanning;

    /** Shows the bytes found so far. */
    final Runnable refreshRunnable = () -> {
        if (scanning) {
            sizeText.setText(getString(R.string.junk_scanning, Formatter.formatFileSize(sizeText.getContext(), cleaner.scannedBytes)));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clean_junk, container, false);
        sizeText = view.findViewById(R.id.junk_size);
        groupList = view.findViewById(R.id.junk_groups);
        cleanButton = view.findViewById(R.id.junk_clean_button);
        cleanButton.setOnClickListener(this);
        cleanButton.setEnabled(false);
        cleaner = new CacheCleaner(getActivity());
        scanning = true;
        timer = new Timer();
        timer.schedule(new RefreshTimerTask(this), 0, 200);
        new Thread(() -> {
            long total = cleaner.scan();
            handler.post(() -> showResult(total));
        }).start();
        return view;
    }

    private void showResult(long total) {
        scanning = false;
        timer.cancel();
        if (!isAdded()) {
            return;
        }
        sizeText.setText(getString(R.string.junk_found, Formatter.formatFileSize(getActivity(), total)));
        groupList.removeAllViews();
        for (Map map : cleaner.groups) {
            CacheCleaner.GroupInfo group = (CacheCleaner.GroupInfo) map.get("group");
            TextView row = new TextView(getActivity());
            row.setPadding(0, 16, 0, 16);
            row.setText(group.name + "  " + Formatter.formatFileSize(getActivity(), group.size));
            groupList.addView(row);
        }
        cleanButton.setEnabled(total > 0);
    }

    /** The clean button asks first; its start button runs CleanTask. */
    @Override
    public void onClick(View v) {
        Dialog dialog = new Dialog(getActivity());
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_clean_junk, null);
        dialog.setContentView(content);
        content.findViewById(R.id.junk_dialog_start).setOnClickListener(new StartCleanClickListener(this, dialog));
        content.findViewById(R.id.junk_dialog_cancel).setOnClickListener(new DismissClickListener(this, dialog));
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        timer.cancel();
        super.onDestroyView();
    }

    /**
     * Deletes the junk off the main thread and shows the space freed.
     */
    class CleanTask extends AsyncTask<Void, Void, Long> {
        @Override
        protected Long doInBackground(Void... voids) {
            return cleaner.clean();
        }

        @Override
        protected void onPostExecute(Long freed) {
            if (!isAdded()) {
                return;
            }
            groupList.removeAllViews();
            cleanButton.setEnabled(false);
            sizeText.setText(getString(R.string.junk_freed, Formatter.formatFileSize(getActivity(), freed)));
        }
    }
}
