/*
 * Shows three horizontal rows of game icons that the user cannot drag. The rows move only when
 * setController is called, which shifts all three at once, with the middle row moving the other
 * way on screen. onBindView splits the bound HomeLike game list with ListUtils.partition and gives
 * one part to each row. Each part goes into a HomeLikeAdapter that reports Integer.MAX_VALUE items
 * and wraps positions back into its part, so scrolling never reaches an end. Tapping an icon opens
 * that game's detail screen.
 */
package com.pelvitec.sy.plugin.home;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.bean.GuessLike;
import com.pelvitec.sy.plugin.bean.home.HomeLike;
import com.pelvitec.sy.plugin.game.GameDetailActivity;
import com.pelvitec.sy.utils.GlideUtil;
import com.pelvitec.sy.utils.ListUtils;

import java.util.List;

public class HomeLikeHolder extends BaseRecyclerViewHolder<Object> {

    private final RecyclerView recycler_like1;
    private final RecyclerView recycler_like2;
    private final RecyclerView recycler_like3;

    /**
     * Row two gets -dx because its layout manager is reversed. A positive dx therefore advances
     * all three rows through their item order, while row two's items travel the opposite way on
     * screen from rows one and three.
     */
    private AdapterController controller = new AdapterController() {
        @Override
        public void scrollBy(int dx, int dy) {
            recycler_like1.scrollBy(dx, dy);
            recycler_like2.scrollBy(-dx, dy);
            recycler_like3.scrollBy(dx, dy);
        }
    };

    public HomeLikeHolder(@NonNull View itemView) {
        super(itemView);
        recycler_like1 = itemView.findViewById(R.id.recycler_like1);
        recycler_like2 = itemView.findViewById(R.id.recycler_like2);
        recycler_like3 = itemView.findViewById(R.id.recycler_like3);

        LinearLayoutManager manager1 = new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false);
        LinearLayoutManager manager2 = new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false);
        LinearLayoutManager manager3 = new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false);

        recycler_like1.setLayoutManager(manager1);
        manager2.setReverseLayout(true);
        recycler_like2.setLayoutManager(manager2);
        recycler_like3.setLayoutManager(manager3);

        // Returning true consumes the event before RecyclerView's own onTouchEvent runs, so
        // dragging or flinging does not scroll this row; the other two rows are set up the same
        // way.
        recycler_like1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        recycler_like2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        recycler_like3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Forwards one scroll step to all three rows. These rows use horizontal layout managers, so
     * RecyclerView.scrollBy drops the dy part and only dx has an effect.
     */
    public void setController(int dx, int dy) {
        controller.scrollBy(dx, dy);
    }

    @Override
    public void onBindView(Object data, int pos) {
        if (data instanceof HomeLike) {
            HomeLike homeLike = (HomeLike) data;
            List<GuessLike> list = homeLike.getGameBeans();
            // The rows are filled only when there are at least 30 games; with fewer, they keep any
            // adapter from an earlier bind. The first three parts returned by partition go to rows
            // one, two and three in that order.
            if (list.size() >= 30) {
                List<List<GuessLike>> partition = ListUtils.partition(list, 10);
                if (partition.size() >= 1) {
                    recycler_like1.setAdapter(new HomeLikeAdapter(partition.get(0)));
                }
                if (partition.size() >= 2) {
                    recycler_like2.setAdapter(new HomeLikeAdapter(partition.get(1)));
                }
                if (partition.size() >= 3) {
                    recycler_like3.setAdapter(new HomeLikeAdapter(partition.get(2)));
                }
            }
        }
    }

    static class HomeLikeAdapter extends BaseRecyclerAdapter<GuessLike> {

        public HomeLikeAdapter(List<GuessLike> datas) {
            this.data = datas;
        }

        @NonNull
        @Override
        public BaseRecyclerViewHolder<GuessLike> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GameItemHolder(inflateView(parent, R.layout.home_adapter_like_item));
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder<GuessLike> holder, int position) {
            // Wraps the virtual position into the real list: with 10 games, position 23 becomes 23
            // % 10 = 3 and binds game 3. The list must be non-empty, because a size of 0 makes the
            // modulo throw ArithmeticException.
            int pos = position % data.size();
            holder.onBindView(data.get(pos), pos);
        }

        @Override
        public int getItemCount() {
            // The count is effectively endless, so scrolling driven by the controller never runs
            // out of items.
            return Integer.MAX_VALUE;
        }
    }

    static class GameItemHolder extends BaseRecyclerViewHolder<GuessLike> {
        ImageView gameIcon;

        public GameItemHolder(@NonNull View itemView) {
            super(itemView);
            gameIcon = itemView.findViewById(R.id.like_item_game_icon);
        }

        @Override
        public void onBindView(GuessLike data, int pos) {
            GlideUtil.roundCenterCropGif(data.getIcon(), gameIcon);
            // A new listener is set on every bind, so the captured data always matches the game
            // this recycled holder now shows. The id is turned into a String for
            // toGameDetailActivity.
            gameIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameDetailActivity.toGameDetailActivity(view.getContext(), data.getId() + "");
                }
            });
        }
    }

    public interface AdapterController {
        void scrollBy(int dx, int dy);
    }
}
