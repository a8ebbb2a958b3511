/*
 * Lists apps with an icon, a label and a checkbox, and keeps each row's checked state in a map
 * keyed by position. Rows start checked when items are set. Each bind restores the stored state
 * and attaches a CheckChangeListener that reports toggles and updates the map.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.R;
import app.battery.model.AppInfo2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckableListAdapter extends RecyclerView.Adapter {
  private List<AppInfo2> items = new ArrayList<>();
  private int layoutRes = R.layout.item_check_app;
  private Context context;
  OnCheckChangedListener listener;
  /**
   * Checked flag per adapter position; a position with no entry shows as unchecked.
   */
  Map<Integer, Boolean> checkedStates = new HashMap<>();

  public interface OnCheckChangedListener {
    void onCheckChanged(View view, int pos, boolean isChecked);
  }

  public void setItems(List<AppInfo2> items) {
    this.items = items;
    // Every index of the new list is marked checked; entries for indices beyond the new size are
    // left in the map.
    for (int i = 0; i < items.size(); i++) {
      checkedStates.put(i, true);
    }
  }

  /**
   * Layout for rows created after this call; it must contain the icon, text and checkbox ids that
   * CheckableHolder looks up.
   */
  public void setLayoutRes(int layoutRes) {
    this.layoutRes = layoutRes;
  }

  public void setListener(OnCheckChangedListener listener) {
    this.listener = listener;
  }

  public CheckableListAdapter(Context context) {
    this.context = context;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new CheckableHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false));
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    CheckableHolder checkHolder = (CheckableHolder) holder;
    checkHolder.icon.setImageBitmap(items.get(position).getIcon());
    checkHolder.title.setText(items.get(position).label);
    // Detach the old listener first, because setChecked on a recycled checkbox would otherwise
    // report a change the user never made and overwrite another row's state.
    checkHolder.checkBox.setOnCheckedChangeListener(null);
    Boolean b = checkedStates.get(position);
    checkHolder.checkBox.setChecked(b != null ? b.booleanValue() : false);
    checkHolder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, checkHolder));
  }

  @Override public int getItemCount() {
    return items.size();
  }

  class CheckableHolder extends RecyclerView.ViewHolder {
    ImageView icon;
    TextView title;
    CheckBox checkBox;

    public CheckableHolder(View itemView) {
                super(itemView);
      icon = (ImageView) itemView.findViewById(R.id.icon);
      title = (TextView) itemView.findViewById(R.id.text);
      checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
    }
  }
}
