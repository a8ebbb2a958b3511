/*
 * Shows four fixed tiles, each an icon and a title built once in the constructor from paired
 * resource arrays. Each tile is sized to half of the RecyclerView. When a listener is set, a
 * BannerRippleListener routes ripple clicks to it.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.battery.view.RippleView;

import com.welrovan.os14.launcher.R;
import app.battery.model.TileItem;

import java.util.ArrayList;
import java.util.List;

public class TileAdapter extends RecyclerView.Adapter {
  private Context context;
  private int[] iconIds = {
      R.drawable.tile_cooler_icon,
      R.drawable.tile_deep_saver_icon,
      R.drawable.tile_ranking_icon,
      R.drawable.tile_mode_icon};
  private int[] titleIds = {
      R.string.tile_cooler,
      R.string.tile_deep_saver,
      R.string.tile_ranking,
      R.string.tile_mode};
  private int width;
  private int height;
  private List<TileItem> items;
  /**
   * Must be set before rows are bound, because bind attaches the click handler only when this is
   * non-null, and BannerRippleListener casts it to BatteryHomeFragment.
   */
  OnTileClickListener listener;

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    height = parent.getHeight();
    width = parent.getWidth();
    RecyclerView.ViewHolder theHolder =
        new TileHolder(LayoutInflater.from(context).inflate(R.layout.item_battery_tile, parent, false));
    ViewGroup.LayoutParams layoutParams = theHolder.itemView.getLayoutParams();
    // Half of the parent's height and width per tile fits two tiles across and two down; for
    // example, a 1080 by 800 pixel list makes 540 by 400 pixel tiles.
    layoutParams.height = height / 2;
    layoutParams.width = width / 2;

    return theHolder;
  }

  public void setListener(OnTileClickListener listener) {
    this.listener = listener;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    TileHolder tileHolder = (TileHolder) holder;
    tileHolder.icon.setImageBitmap(items.get(position).getIcon());
    tileHolder.title.setText(items.get(position).getTitle());
    // Tiles bound while no listener is set get no new click handler, so setListener should be
    // called before the list is first laid out.
    if (listener != null) {
      tileHolder.ripple.setRippleListener(new BannerRippleListener(this, tileHolder));
    }
  }

  public TileAdapter(Context context) {
    this.context = context;
    if (items != null) {
      items.clear();
    }
    items = new ArrayList<>();

    //初始化items
    for (int i = 0; i < iconIds.length; i++) {
      // Icons and titles are taken pairwise by index, so titleIds must be at least as long as
      // iconIds.
      TileItem item = new TileItem();
      item.setIcon(androidx.core.content.ContextCompat.getDrawable(context, iconIds[i]));
      item.setTitle((context.getResources().getString(titleIds[i])));
      items.add(item);
    }
  }

  @Override public int getItemCount() {
    return items.size();
  }

  public interface OnTileClickListener {
    void onItemClick(View view, int position);
  }

  class TileHolder extends RecyclerView.ViewHolder {
    ImageView icon;
    TextView title;
    RippleView ripple;

    public TileHolder(View itemView) {
                super(itemView);
          icon = (ImageView) itemView.findViewById(R.id.tile_image);
          title = (TextView) itemView.findViewById(R.id.tile_text);
          ripple = (RippleView) itemView.findViewById(R.id.tile_ripple);
    }
  }
}
