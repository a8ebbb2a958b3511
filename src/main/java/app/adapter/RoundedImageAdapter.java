/*
 * Shows a fixed set of four action cards. Each card pairs a drawable with a string array that
 * supplies its title, subtitle and button text. Binding decodes the card image and redraws it with
 * rounded corners, and a RippleClickListener attached on each bind sends clicks on the card
 * container to the listener.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.battery.view.RippleView;

import com.welrovan.os14.launcher.R;

public class RoundedImageAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Parallel to labelIds: index i of both arrays describes card i, and getItemCount uses this
     * array's length.
     */
    private int[] imageIds = {
            R.drawable.card_deep_saver, R.drawable.card_charge,
            R.drawable.card_ranking, R.drawable.card_mode};
    private int[] labelIds = {
            R.array.card_deep_saver_labels, R.array.card_charge_labels,
            R.array.card_ranking_labels, R.array.card_mode_labels};
    /**
     * Corner radius in pixels, read from card_corner_radius in the constructor.
     */
    private int radius = 0;
    /**
     * Holds the array of the most recently bound card; each array needs at least three entries.
     */
    private String[] labels;
    ItemClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActionHolder(LayoutInflater.from(context).inflate(R.layout.item_result_action, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ActionHolder viewHolder = (ActionHolder) holder;
        // A fresh bitmap is decoded on every bind, including each rebind after scrolling.
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), imageIds[position]);
        int _rr = radius;
        int target_w = source.getWidth();
        int target_h = source.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(target_w, target_h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, target_w, target_h);
        // The rectangle is wider than the bitmap by the radius, so its right-hand rounded corners
        // fall outside the canvas and only the left corners come out rounded; with radius 16 on a
        // 300-pixel-wide card, the right arcs lie between x 300 and 316.
        RectF rectF = new RectF(0, 0, target_w + _rr, target_h);
        paint.setAntiAlias(true);
        canvas.drawRoundRect(rectF, (float) _rr, (float) _rr, paint);
        // SRC_IN keeps the card image only where the rounded rectangle already drew opaque pixels,
        // which clips the image to that shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, null, rect, paint);
        // The decoded source is no longer needed once it has been drawn, so its pixel memory is
        // released.
        source.recycle();
        source = Bitmap.createBitmap(bitmap, 0, 0, target_w, target_h);
        viewHolder.image.setImageBitmap(source);
        labels = context.getResources().getStringArray(labelIds[position]);
        viewHolder.title.setText(labels[0]);
        viewHolder.subtitle.setText(labels[1]);
        viewHolder.button.setText(labels[2]);
        viewHolder.ripple.setRippleListener(new RippleClickListener(this, viewHolder));
    }

    public RoundedImageAdapter(Context context) {
        this.context = context;
        radius = context.getResources().getDimensionPixelOffset(R.dimen.card_corner_radius);
    }

    public void setListener(ItemClickListener listener){
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return imageIds.length;
    }

    class ActionHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView subtitle;
        Button button;
        RippleView ripple;

        public ActionHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.action_image);
            title = (TextView) itemView.findViewById(R.id.action_text);
            subtitle = (TextView) itemView.findViewById(R.id.action_text2);
            button = (Button) itemView.findViewById(R.id.btn_action);
            ripple = (RippleView) itemView.findViewById(R.id.container_action);
        }
    }
}
