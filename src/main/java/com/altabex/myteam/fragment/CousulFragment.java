/*
 * Lists a team's information items in a pull-to-refresh list with load-more paging and opens a
 * detail screen for a tapped row. initData loads page 0 through ConsulAsytask.getConsulData, using
 * the parameters built by getButtonOne. onRefresh resets the page counter before the same call,
 * and onLoadMore advances it. Whenever that call returns true, ConsulAsytask.flag is set back to
 * false and the list scrolls to lastItem.
 */
package com.altabex.myteam.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.altabex.adapter.ConsultationAdapter;
import com.altabex.app.R;
import com.altabex.home.activity.ConsulDetailActivity;
import com.altabex.home.activity.MyteamManagerActivity;
import com.altabex.home.fragment.BaseFragment;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.readvalue.ConsulAsytask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *
 * @ClassName: CousulFragment
 * @Description: 信息Fragment
 */
public class CousulFragment extends BaseFragment implements SwipeMenuListView.IXListViewListener {

    private SwipeMenuListView listView;
    private ConsultationAdapter mAdapter;
    /**
     * Read once in initData, so later changes to the shared team info do not reach this fragment's
     * requests.
     */
    private String teamid;
    /**
     * Zero-based page index sent as "page"; getButtonOne reads it at call time, so it must be
     * updated before each load.
     */
    private int currentPageOne = 0;//当前页
    /**
     * Position the list scrolls to after a successful load.
     */
    private int lastItem = 0;


    @Override
    public View initView(LayoutInflater inflater) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.home_padingleft_listview, null);

        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        /**
         *
         * 获取字符串参数
         */
        teamid = MyteamManagerActivity.TEAMINFO.getTeamid() + "";

        listView = (SwipeMenuListView) view.findViewById(R.id.home_paddingleft_collect);

        mAdapter = new ConsultationAdapter(getActivity(), 2);
        listView.setAdapter(mAdapter);

        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setDividerHeight(0);

        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);

        // The boolean result decides whether flag is cleared; the first load does not move the
        // selection.
        if (ConsulAsytask.getConsulData(getActivity(), mAdapter,
                getButtonOne(), listView)) {
            ConsulAsytask.flag = false;
        }
        setOnClickListener();
    }

    /**
     *
     * @Title: setOnClickListener
     * @Description: 条目监听
     */
    public void setOnClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                @SuppressWarnings("unchecked")
                Map<String, Object> map = (Map<String, Object>) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(),
                        ConsulDetailActivity.class);
                Bundle bundle = new Bundle();
                // The whole row map is passed under "info" for the detail screen.
                bundle.putSerializable("info", (Serializable) map);
                intent.putExtras(bundle);
                System.out.println(map);
                startActivity(intent);
            }
        });
    }

    /**
     *
     * @Title: getButtonOne
     * @Description: 资讯List集合参数
     */
    public List<NameValuePair> getButtonOne() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("action", "selectTeamInformation"));
        params.add(new BasicNameValuePair("teamid", teamid));
        params.add(new BasicNameValuePair("page", currentPageOne + ""));
        // Page size of 15 rows per request.
        params.add(new BasicNameValuePair("strip", "15"));
        return params;
    }

    @Override
    public void onRefresh() {

        // Clearing before asking for page 0 makes the refreshed rows replace the old ones rather
        // than append, and lastItem 0 returns to the top.
        mAdapter.clear();
        currentPageOne = 0;
        lastItem = 0;
        if (ConsulAsytask.getConsulData(getActivity(), mAdapter,
                getButtonOne(), listView)) {
            ConsulAsytask.flag = false;
            listView.setSelection(lastItem);
        }
    }

    @Override
    public void onLoadMore() {
        currentPageOne++;
        // Remembers the last loaded row, e.g. 14 after one page of 15, so the list stays at the
        // end of the previous page when new rows arrive.
        lastItem = mAdapter.getList().size() - 1;
        if (ConsulAsytask.getConsulData(getActivity(), mAdapter,
                getButtonOne(), listView)) {
            ConsulAsytask.flag = false;
            listView.setSelection(lastItem);
        } else {
            // A false return rolls the page back, e.g. 1 to 2 and back to 1, so the next pull
            // requests the same page again.
            currentPageOne--;
        }
    }

}
