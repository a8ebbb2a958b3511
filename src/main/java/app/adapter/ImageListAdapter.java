/*
 * Shows only the icon of each app, one ImageView per row inflated from item_clean_icon. setImages
 * supplies the list, and every bind reads the icon of the row's own entry.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.R;
import app.battery.model.AppInfo2;

import java.util.ArrayList;
import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context context;
  private List<AppInfo2> images = new ArrayList<>();

  public ImageListAdapter(Context context){
    this.context = context;
  }

  /**
   * The list is kept by reference, not copied, so later changes to the caller's list show up here
   * once the adapter is notified.
   */
  public void setImages(List<AppInfo2> images) {
    this.images = images;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.item_clean_icon, parent, false));
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ImageHolder h = (ImageHolder) holder;
    // The position must lie within the current list, whose size getItemCount reports.
    h.image.setImageBitmap(images.get(position).getIcon());
  }

  @Override public int getItemCount() {
    return images.size();
  }

  class ImageHolder extends RecyclerView.ViewHolder {
    ImageView image;

    public ImageHolder(View itemView) {
                super(itemView);
          image = (ImageView) itemView.findViewById(R.id.image);
    }
  }
}
