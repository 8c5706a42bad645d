/*
 * Checks the two screens that login leads to. On the main screen it checks the three tabs and the
 * button that opens PersonActivity. On the admin screen it checks the push-message list, which
 * loads a first page of 10 and pages on when scrolled, and the button that also opens
 * PersonActivity.
 */
package com.belbetia.hlqh.activity.base;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.belbetia.hlqh.AppTest;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.personcenter.PersonActivity;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainScreensTest extends AppTest {

    @Test
    public void mainScreenShowsThreeTabsAndOpensThePersonCentre() throws Exception {
        MainActivity main = login("10002", "pass10002", MainActivity.class);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertTrue(texts(main).contains("青年创新"));
        click(main, R.id.tv_person_center);
        next(main, PersonActivity.class);
    }

    @Test
    public void adminScreenListsPushMessagesPageByPage() throws Exception {
        AdministratorsActivity admin = login("10001", "admin123", AdministratorsActivity.class);
        SuperRecyclerView list = (SuperRecyclerView) admin.findViewById(R.id.recyclerView);
        // The first page is complete once the adapter holds 10 items.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);

        RecyclerView recyclerView = list.getRecyclerView();
        // Rows must be laid out as children before scrollBy can move the list. Scrolling 5000 px
        // reaches the end and loads the next page, which takes the count from 10 to 13.
        await(() -> recyclerView.getChildCount() > 0);
        recyclerView.scrollBy(0, 5000);
        await(() -> list.getAdapter().getItemCount() == 13);

        click(admin, R.id.ll_all);
        next(admin, PersonActivity.class);
    }
}
