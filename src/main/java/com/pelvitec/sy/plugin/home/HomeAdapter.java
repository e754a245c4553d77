/*
 * Feeds the home page RecyclerView from a single mixed list of objects. getItemViewType maps each
 * element's class to an int constant, onCreateViewHolder turns that constant into the matching
 * holder with its own layout, and onBindViewHolder passes the raw element to that holder's
 * onBindView. The adapter also keeps a reference to the HomeLike holder it creates, so that scroll
 * offsets from the list can be forwarded to it through recyclerViewScrollBy.
 */
package com.pelvitec.sy.plugin.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.bean.HeavyGamesList;
import com.pelvitec.sy.plugin.bean.HomeNewGamesList;
import com.pelvitec.sy.plugin.bean.home.Banner;
import com.pelvitec.sy.plugin.bean.home.HomeGameList;
import com.pelvitec.sy.plugin.bean.home.HomeImageItem;
import com.pelvitec.sy.plugin.bean.home.HomeLike;
import com.pelvitec.sy.plugin.bean.home.HomeQuestion;
import com.pelvitec.sy.plugin.bean.home.Recommends;
import com.pelvitec.sy.plugin.bean.home.ZheKouGame;
import com.pelvitec.sy.plugin.bean.home.ZhiBoGameList;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder<Object>> {

    /**
     * These view-type constants tie getItemViewType to onCreateViewHolder. A new row type needs a
     * constant, an instanceof check and a matching switch case.
     */
    public static final int BANNER = 1;
    public static final int homeItem = 2;
    public static final int todayGames = 3;
    public static final int question = 4;
    public static final int zheKouGame = 5;
    public static final int recommendGames = 6;
    public static final int homeLike = 7;

    public static final int zhiBoGames = 8;

    public static final int heavyGames = 9;
    public static final int newGames = 10;

    /**
     * Kept by reference rather than copied, so changes the caller makes to the list show up after
     * it calls a notify method.
     */
    private List<Object> data;

    /**
     * Holds only the most recently created HomeLike holder. It stays null until a HomeLike row has
     * been created.
     */
    private HomeLikeHolder homeLikeHolder;

    public HomeAdapter(List<Object> data) {
        this.data = data;
    }

    private View inflateView(ViewGroup parent, int layoutId) {
        // attachToRoot is false because the RecyclerView attaches the item itself. Passing the
        // parent still gives the root view the right layout params.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder<Object> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case BANNER:
                return new BannerHolder(inflateView(parent, R.layout.home_adapter_banner));
            case homeItem:
                return new HomeItemHolder(inflateView(parent, R.layout.home_adapter_navigation));
            case todayGames:
                return new HomeTodayHolder(inflateView(parent, R.layout.home_adapter_today));
            case question:
                return new QuestionHolder(inflateView(parent, R.layout.home_adapter_question));
            case zheKouGame:
                return new HomeZheKouHolder(inflateView(parent, R.layout.home_adapter_zhekou));
            case recommendGames:
                return new HomeRecommendHolder(inflateView(parent, R.layout.home_adapter_recommend));
            case homeLike:
                // Stored before returning so that scroll events can be forwarded to this row
                // later.
                homeLikeHolder = new HomeLikeHolder(inflateView(parent, R.layout.home_adapter_like));
                return homeLikeHolder;
            case zhiBoGames:
                return new ZhiBoHolder(inflateView(parent, R.layout.home_adapter_zhibo));
            case heavyGames:
                return new HomeHeavyHolder(inflateView(parent, R.layout.home_adapter_heavy_origin));
            case newGames:
                return new HomeNewGamesHolder(inflateView(parent, R.layout.home_adapter_new_games));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder<Object> holder, int position) {
        // Each holder receives the element as Object and checks its type itself before using it.
        holder.onBindView(data.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order and the first match wins, so the order matters only if any of
        // these classes extend one another.
        Object object = data.get(position);
        if (object instanceof Banner)
            return BANNER;
        if (object instanceof HomeImageItem)
            return homeItem;

        if (object instanceof HeavyGamesList)
            return heavyGames;

        if (object instanceof HomeNewGamesList)
            return newGames;

        if (object instanceof HomeGameList)
            return todayGames;

        if (object instanceof HomeQuestion)
            return question;

        if (object instanceof ZheKouGame)
            return zheKouGame;

        if (object instanceof Recommends)
            return recommendGames;

        if (object instanceof HomeLike)
            return homeLike;

        if (object instanceof ZhiBoGameList)
            return zhiBoGames;

        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than throwing.
        return data == null ? 0 : data.size();
    }

    public void recyclerViewScrollBy(int dx, int dy) {
        // Does nothing until a HomeLike row has been created.
        if (homeLikeHolder != null)
            homeLikeHolder.setController(dx, dy);
    }
}
