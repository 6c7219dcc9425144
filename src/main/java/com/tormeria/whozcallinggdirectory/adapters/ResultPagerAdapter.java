/*
 * Supplies the icons, titles and fragments for the result screen's tab pager. The constructor
 * builds iconIds from mode, and getCount returns its size, so mode decides how many tabs exist.
 * getPageTitle maps each icon back to a string resource. getItem maps a position to a new
 * fragment, using the same friend-tab-first ordering as the icon list.
 */
package com.tormeria.whozcallinggdirectory.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.ui.result.ChatUserFragment;
import com.tormeria.whozcallinggdirectory.ui.result.FofUserFragment;
import com.tormeria.whozcallinggdirectory.ui.result.ResByNumberActivity;
import com.tormeria.whozcallinggdirectory.ui.result.ResultInfoFragment;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

/**
 * Адаптер для смены вкладок меню активити результатов
 */
public final class ResultPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

    /**
     * Positions compared in getItem, matching the values returned by the static getters at the end
     * of the class.
     */
    private final int tabFirst = 0;
    private final int tabSecond = 1;
    private final int tabThird = 2;

    protected ArrayList<Integer> iconIds = null;

    private ResByNumberActivity activity;

    String mode = "0";
    int hasFriendTab;

    /**
     * Конструктор
     * @param tabFragmentManager    менеджер фрагментов
     * @param activity  активити, вызвавшая адаптер
     * @param mode режим
     */
    public ResultPagerAdapter(FragmentManager tabFragmentManager, ResByNumberActivity activity,
                              String mode) {
        super(tabFragmentManager);

        iconIds = new ArrayList<>();

        // Fixed at 1 before the mode checks, so the friends-in-common tab is first in every mode.
        hasFriendTab = 1;

        // Mode "1" gives three tabs: friends, info, and chat. Mode "2" gives friends, info, and
        // the no-chat icon. Any other mode gives only two tabs: friends and info.
        if(mode.equals("1")) {

            if(hasFriendTab != 0)
                iconIds.add(R.drawable.btn_fof_user);

            iconIds.add(R.drawable.btn_info_user);
            iconIds.add(R.drawable.btn_chat_user);

        } else if(mode.equals("2")) {

            if(hasFriendTab != 0)
                iconIds.add(R.drawable.btn_fof_user);

            iconIds.add(R.drawable.btn_info_user);
            iconIds.add(R.drawable.btn_nochat_off);

        } else {

            if(hasFriendTab != 0)
                iconIds.add(R.drawable.btn_fof_user);

            iconIds.add(R.drawable.btn_info_user);
        }

        this.activity = activity;

        // Kept along with activity; getItem passes activity to the friend and info fragments it
        // creates.
        this.mode = mode;
    }

    /**
     * Получение иконки вкладки
     * @param position позиция вкладки
     * @return id ресурса иконки
     */
    @Override
    public int getIconResId(int position) {
        return iconIds.get(position);
    }

    /**
     * The tab's word, which the indicator writes beside its plain icon; the chat tab's icon tells
     * whether chat is on.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        int icon = iconIds.get(position);
        // Any icon that is neither friends nor info, whether chat or no-chat, gets the chat title.
        return activity.getString(icon == R.drawable.btn_fof_user ? R.string.friendsInCommon
                : icon == R.drawable.btn_info_user ? R.string.information : R.string.chat);
    }

    @Override
    public Fragment getItem(int position) {

        // With the friend tab present, positions 0, 1 and 2 map to friends, info and chat. Without
        // it, position 0 is info and position 1 is chat.
        if(hasFriendTab != 0) {

            if(position == tabFirst)
                return new FofUserFragment(activity);
            else if(position == tabSecond)
                return new ResultInfoFragment(activity);
            else if(position == tabThird)
                return ChatUserFragment.newInstance();

        } else {
            if(position == tabFirst)
                return new ResultInfoFragment(activity);
            else if(position == tabSecond)
                return ChatUserFragment.newInstance();
        }

        // Reached only for a position outside those branches. In mode "0" getCount is 2, so the
        // pager never requests position 2.
        return null;
    }

    @Override
    public int getCount() {
        return iconIds.size();
    }

    /**
     * Получение первой позиции
     * @return первая позиция
     */
    public static int getFirstPosition() {
        // These static getters return the same 0, 1 and 2 as tabFirst, tabSecond and tabThird, for
        // callers outside the adapter.
        return 0;
    }

    /**
     * Получение второй позиции
     * @return вторая позиция
     */
    public static int getSecondPosition() {
        return 1;
    }

    /**
     * Получение третьей позиции
     * @return третья позиция
     */
    public static int getThirdPosition() {
        return 2;
    }
}
