/*
 * Lets the user reorder and hide cards. It receives an ordered list of card entries, each an index
 * into the five card names with an optional "|GONE" suffix, and builds the matching display names.
 * It shows them in a swipe list where a long-press drag reorders and a swipe-menu button toggles
 * the hidden state. On finish, the edited list is saved to the "card" preferences and returned as
 * the activity result. selectedNames and cardOrder stay position-aligned, so every reorder must
 * change both.
 */
package com.example.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.adapter.ToggleAdapter;
import com.example.search.utils.FileUtils;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import java.util.ArrayList;
import java.util.Collections;

public class CardManager extends AppCompatActivity {

    SwipeRecyclerView recyclerView;
    Toolbar toolbar;
    ToggleAdapter adapter;

    Context context = this;

    /**
     * Entries as received from the intent, edited in place: "2" shows card 2 and "2|GONE" hides
     * it.
     */
    ArrayList<String> cardOrder;
    /**
     * Display names in index order, looked up by the numeric part of each entry.
     */
    private ArrayList<String> allCardNames = new ArrayList<>();
    /**
     * Display names in the same order as cardOrder; this is the list the adapter shows.
     */
    private ArrayList<String> selectedNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_card_manager);

        // The names come from resources in a fixed order, and that order defines card indices 0 to
        // 4.
        if (allCardNames.size() == 0) {
            allCardNames.add(context.getResources().getString(R.string.card_name_0));
            allCardNames.add(context.getResources().getString(R.string.card_name_1));
            allCardNames.add(context.getResources().getString(R.string.card_name_2));
            allCardNames.add(context.getResources().getString(R.string.card_name_3));
            allCardNames.add(context.getResources().getString(R.string.card_name_4));
        }

        cardOrder = getIntent().getStringArrayListExtra("list");

        // 条目格式为 "索引" 或 "索引|GONE"
        for (int i = 0; i < cardOrder.size(); i++) {
            // Longer entries may carry the suffix, so only the part before "|" is parsed. For
            // example, "3|GONE" splits into "3" and "GONE" and maps to card_name_3.
            // Single-character entries are parsed whole.
            if (cardOrder.get(i).length() > 1) {
                String[] parts = cardOrder.get(i).split("\\|");
                if (parts.length > 0)
                    selectedNames.add(allCardNames.get(Integer.parseInt(parts[0])));
            } else {
                selectedNames.add(allCardNames.get(Integer.parseInt(cardOrder.get(i))));
            }
        }

        FileUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_ff5d4011));
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recycler_cards);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);

        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setOnItemMenuClickListener(swipeMenuItemClickListener);
        recyclerView.setLongPressDragEnabled(true);
        recyclerView.setOnItemMoveListener(moveListener);

        adapter = new ToggleAdapter(selectedNames, cardOrder);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            // Returning true marks the up press as handled here.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        // Stores the order as keys v1, v2, ... in the "card" preferences before returning it, so
        // the caller and a later launch see the same list. For example, ["1","0|GONE"] is stored
        // as v1="1" and v2="0|GONE". commit writes synchronously, so the data is saved before the
        // result is delivered.
        Intent intent = new Intent();
        SharedPreferences.Editor editor = getSharedPreferences("card", MODE_PRIVATE).edit();
        for (int i = 0; i < cardOrder.size(); i++) {
            editor.putString("v" + (i + 1), cardOrder.get(i));
        }
        editor.commit();
        intent.putStringArrayListExtra("list", cardOrder);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    private OnItemMoveListener moveListener = new OnItemMoveListener() {

        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            // Swapping the same two positions in both lists keeps each name aligned with its
            // entry.
            int srcPosition = srcHolder.getAdapterPosition();
            int targetPosition = targetHolder.getAdapterPosition();
            Collections.swap(selectedNames, srcPosition, targetPosition);
            Collections.swap(cardOrder, srcPosition, targetPosition);
            adapter.notifyItemMoved(srcPosition, targetPosition);
            // Returning true accepts the move.
            return true;
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder holder) {
        }
    };

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // The menu button is as wide as a row is tall.
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);
            {
                // A single check button is placed on the right-hand menu for every row.
                SwipeMenuItem toggleItem = new SwipeMenuItem(CardManager.this);
                toggleItem.setBackground(R.drawable.selector_gray);
                toggleItem.setImage(R.drawable.item_check);
                toggleItem.setWidth(width);
                toggleItem.setTextColor(Color.WHITE);
                rightMenu.addMenuItem(toggleItem);
            }
        }
    };

    private OnItemMenuClickListener swipeMenuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int itemPosition) {
            menuBridge.closeMenu();
            // If no child view exists at that index, the tap is ignored.
            if (recyclerView.getChildAt(itemPosition) != null) {
                ToggleAdapter.ToggleViewHolder holder =
                        (ToggleAdapter.ToggleViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(itemPosition));
                // 带 "|GONE" 的为隐藏的卡片，点击时切换显示状态
                if (cardOrder.get(itemPosition).endsWith("|GONE")) {
                    holder.titleView.setTextColor(Color.parseColor("#ff666666"));
                    holder.checkIcon.setImageResource(R.drawable.card_check);
                    // Keeping only the text before the first "|" restores the plain index, so
                    // "4|GONE" becomes "4".
                    cardOrder.set(itemPosition, cardOrder.get(itemPosition).split("\\|")[0]);
                } else {
                    holder.titleView.setTextColor(Color.parseColor("#ffcccccc"));
                    holder.checkIcon.setImageResource(R.drawable.card_uncheck);
                    // Appending the suffix hides the card, and the row text greys out to match.
                    cardOrder.set(itemPosition, cardOrder.get(itemPosition) + "|GONE");
                }
            }
        }
    };
}
