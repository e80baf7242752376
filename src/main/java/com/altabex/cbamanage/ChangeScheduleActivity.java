/*
 * Lets the user review and edit the match schedule of one match, one group and one round at a
 * time. On start, PacketteamsAsynctask loads the match's groups and hands them to selecteTeam. If
 * there are none, the screen switches to ScheduleArrangeActivity; otherwise the first group is
 * chosen and ScheduteAsytask loads its round count and round 1. The prev/next buttons change the
 * shared round field and reload that round. Rows whose plan state is 0 are editable (site and
 * date), and Save posts every row's Vs_plan back. The add button opens a popup that builds a
 * CraetGp_vs for the current round, uses the team map loaded by GroupTeamsAsytask, and posts it
 * with AddteamScheduleAsytask.
 */
package com.altabex.cbamanage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.CraetGp_vs;
import com.altabex.entitys.Matches_applySon;
import com.altabex.entitys.Packetteam;
import com.altabex.entitys.Schedule;
import com.altabex.entitys.Vs_plan;
import com.altabex.interfaces.SelecteTeam;
import com.altabex.interfaces.selecteTeamLm;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.DatePopupWindow;
import com.altabex.popupwindow.LoadProgressDialog;
import com.altabex.popupwindow.MessageErrPopupWindow;
import com.altabex.popupwindow.SelectTeamOrItemPop;
import com.altabex.readvalue.PacketteamsAsynctask;
import com.altabex.util.CommenTimeUtils;
import com.altabex.util.ExitApplication;
import com.altabex.util.ObjecMapperUtils;
import com.altabex.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SelecteTeam so that PacketteamsAsynctask, created in onCreate with this as its
 * callback, can deliver the group list to selecteTeam below.
 */
public class ChangeScheduleActivity extends Activity implements View.OnClickListener, SelecteTeam {

    private LinearLayout back; // 返回按钮
    private ImageButton rightImgBtn;

    private ProgressDialog load; // 上传进度条
    private MessageErrPopupWindow messageErr;// 错误提示框
    // 赛程
    private TextView textname, last_round, next_round, which_round;
    private Button button, btnSelecte; // 提交

    /**
     * Total rounds of the chosen group. It changes only when a type-1 load returns a nonzero
     * count, and 0 makes the next button show "no schedule".
     */
    private int allRound = 0;// 最后一轮
    /**
     * Round shown now, 1-based once a schedule is loaded. It is 0 before that and right after a
     * new group is picked.
     */
    private int round = 0;// 当前是第几轮
    private SwipeMenuListView listView;
    private MyAdapter adapter = new MyAdapter();

    ObjectMapper mapper;
    private String matches_id;
    /**
     * Groups of the match as delivered to selecteTeam. They are reused as the choices of the group
     * picker.
     */
    ArrayList<Packetteam> list = null;
    /**
     * 当前赛程的packet套餐id
     */
    String packet_id = "";

    /**
     * Type of the chosen group. A value of 1 blocks adding matches, as the toast in onClick shows.
     */
    int packet_type = 0;

    /**
     * Snapshot of the Vs_plan objects in the list, built by setVs_planData just before
     * ButtonCpmpleteAsync serializes it.
     */
    List<Vs_plan> listVs;

    /**
     * Applied teams grouped by string key, passed to the team pickers in addTeamPopup. It stays
     * null until GroupTeamsAsytask succeeds, and it is assigned on that task's background thread.
     */
    Map<String, List<Matches_applySon>> map = null;

    InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lschedule_arrange);
        ExitApplication.getInstance().addActivity(this);
        mapper = ObjecMapperUtils.getInstance().objectMapper;
        back = (LinearLayout) findViewById(R.id.lefttext);
        button = (Button) findViewById(R.id.button_cpmplete);
        btnSelecte = (Button) findViewById(R.id.group_select_btn);
        last_round = (TextView) findViewById(R.id.schedute_prev);
        next_round = (TextView) findViewById(R.id.schedute_next);
        which_round = (TextView) findViewById(R.id.schedute_Order);
        listView = (SwipeMenuListView) findViewById(R.id.home_paddingleft_collect);
        rightImgBtn = (ImageButton) findViewById(R.id.rightbutton);
        // Only ButtonCpmpleteAsync shows this dialog, before uploading, and dismisses it
        // afterwards.
        load = LoadProgressDialog.loadDialog("温馨提示", "正在加载", this);
        messageErr = new MessageErrPopupWindow(this);
        listView.setAdapter(adapter);
        // Pull-to-load and pull-to-refresh are off because each round is fetched whole and the
        // list is replaced, never paged.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        // Used to hide the soft keyboard before a date or team popup opens over a focused edit
        // field.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        matches_id = getIntent().getStringExtra("matches_id");
        // The loaded groups come back through selecteTeam(String, Object) on this activity.
        PacketteamsAsynctask task = new PacketteamsAsynctask(this, matches_id, this, 1);
        task.execute();
        textname = (TextView) findViewById(R.id.textname);
        textname.setText("更改赛程");
        button.setText("保存");
        rightImgBtn.setVisibility(View.VISIBLE);
        rightImgBtn.setBackgroundResource(R.drawable.add_transt);

        back.setOnClickListener(this);
        last_round.setOnClickListener(this);
        next_round.setOnClickListener(this);
        button.setOnClickListener(this);
        btnSelecte.setOnClickListener(this);
        rightImgBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.lefttext: {
                finish();
                break;
            }
            // 上一轮
            case R.id.schedute_prev: {
                // isContinueClick filters rapid repeat taps, so one tap moves one round and starts
                // one request.
                if (!CommenTimeUtils.isContinueClick()) {
                    if (round == 1) {
                        Toast.makeText(this, "已经是第一轮", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Round is changed before the task is built because ScheduteAsytask copies
                    // round into lun when it is constructed. With round 3, a tap here requests lun
                    // 2.
                    round--;
                    ScheduteAsytask task = new ScheduteAsytask();
                    task.execute(2);
                }
                break;
            }
            // 下一轮
            case R.id.schedute_next: {
                if (!CommenTimeUtils.isContinueClick()) {
                    if (allRound == 0) {
                        Toast.makeText(this, "当前没有赛程", Toast.LENGTH_LONG).show();
                        break;
                    }
                    // With allRound 5 and round 5, this stops at the last round, so lun never goes
                    // past the count from the server.
                    if (round == allRound) {
                        Toast.makeText(this, "已经是最后一轮", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    round++;
                    ScheduteAsytask task = new ScheduteAsytask();
                    task.execute(2);
                }
                break;
            }
            case R.id.button_cpmplete: {
                if (!CommenTimeUtils.isContinueClick()) {
                    // The snapshot must be taken before the task starts, because doInBackground
                    // serializes listVs. It holds the same Vs_plan objects the rows edited.
                    setVs_planData();
                    ButtonCpmpleteAsync task3 = new ButtonCpmpleteAsync();
                    task3.execute();
                }
                break;
            }
            case R.id.group_select_btn: {
                // round is reset once a group is chosen, so that adding a match before the new
                // group has loaded falls back to round 1 in addTeamPopup.
                new SelectTeamOrItemPop<Packetteam>(this, new SelecteTeam() {
                    @Override
                    public void selecteTeam(String tag, Object result) {// 接参数
                        // Rows of the old group are cleared at once, so they cannot be saved under
                        // the new group while the new one loads.
                        adapter.clear();
                        round = 0;
                        Packetteam packetteam = (Packetteam) result;
                        btnSelecte.setText(packetteam.getPacket_name());
                        // packet_id is kept as a string because later type-2 loads and adds send
                        // it as a request parameter.
                        packet_id = packetteam.getPacket_id() + "";
                        packet_type = packetteam.getPacket_type();
                        ScheduteAsytask task = new ScheduteAsytask();
                        task.execute(1, packetteam.getPacket_id());
                    }
                }, list, 2).addTeamList();

                break;
            }
            case R.id.rightbutton: {// 增加赛程

                // Only groups whose type is not 1 accept extra matches.
                if (packet_type == 1) {
                    Toast.makeText(this, "不是自定义分组不能增加赛程", Toast.LENGTH_LONG).show();
                    break;
                }
                addTeamPopup();
                break;
            }
        }
    }

    /**
     * Loads one round of a group's schedule. Type 1 (params: 1, packet id) first asks
     * createVs_plan_1 for the round count and then fetches round 1. Type 2 (params: 2) fetches
     * round lun of the current packet_id.
     */
    class ScheduteAsytask extends AsyncTask<Integer, Integer, Boolean> {
        int type = 0;
        /**
         * Field initializers run in the constructor, so lun is the round value at construction
         * time, not when the request runs.
         */
        int lun = round;
        /**
         * Round count read by a type-1 load. onPostExecute applies it on the UI thread, so the
         * background thread never writes round or allRound.
         */
        int total = 0;
        List<Schedule> list = null;

        @Override
        protected Boolean doInBackground(Integer... params) {
            // Type 1 also reads params[1] as the packet id. Type 2 reads nothing more.
            type = params[0];
            List<NameValuePair> param = new ArrayList<NameValuePair>();
            ObjectMapper mapper = ObjecMapperUtils.getInstance().objectMapper;
            try {
                if (type == 1) {// 获取第一轮
                    // 判断有没有赛程
                    param.add(new BasicNameValuePair("action", "createVs_plan_1"));
                    param.add(new BasicNameValuePair("packet_id", params[1] + ""));
                    JSONObject json = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(
                            ChangeScheduleActivity.this, HttpRequestUtils.url, param));
                    // States 0, 102 and 103 are each a failure for the count request. Any other
                    // state goes on to parse data as the count.
                    if (json.get("state").toString().equals("0"))
                        return false;
                    if (json.get("state").toString().equals("102"))
                        return false;
                    if (json.get("state").toString().equals("103"))
                        return false;
                    // The count is kept in the task; onPostExecute sets round and allRound on the
                    // UI thread. A count of 0 counts as failure, so the prev/next buttons stay
                    // disabled.
                    total = Integer.parseInt(json.get("data").toString());
                    if (total == 0)
                        return false;

                    param.clear();
                    param.add(new BasicNameValuePair("action", "getGpVs_planSon"));
                    param.add(new BasicNameValuePair("packet_id", params[1] + ""));
                    param.add(new BasicNameValuePair("lun", "1"));
                    JSONObject json2 = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(
                            ChangeScheduleActivity.this, HttpRequestUtils.url, param));
                    if (json2.get("state").toString().equals("0"))
                        return false;
                    // Builds the List<Schedule> type for Jackson, so data is read into Schedule
                    // objects and not into plain maps.
                    JavaType javaType = mapper.getTypeFactory().constructParametricType(List.class,
                            Schedule.class);
                    list = (List<Schedule>) mapper.readValue(json2.getString("data"), javaType);
                    return true;
                }
                // For type 2 the request uses the round taken when the task was made, so callers
                // update round before they create the task.
                if (type == 2) {
                    param.add(new BasicNameValuePair("action", "getGpVs_planSon"));
                    param.add(new BasicNameValuePair("packet_id", ChangeScheduleActivity.this.packet_id));
                    param.add(new BasicNameValuePair("lun", lun + ""));
                    JSONObject json = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(
                            ChangeScheduleActivity.this, HttpRequestUtils.url, param));
                    if (json.get("state").toString().equals("0"))
                        return false;
                    JavaType javaType = mapper.getTypeFactory().constructParametricType(List.class,
                            Schedule.class);
                    list = (List<Schedule>) mapper.readValue(json.getString("data"), javaType);
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached when a JSON or IO error is caught or when type is neither 1 nor 2. Either
            // way onPostExecute shows the failure state.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // This runs before the result check. So if the count worked but the round-1 fetch
            // failed, round becomes 1 and allRound the count, while the label below still reads 0
            // of 0.
            if (type == 1 && total != 0) {
                round = 1;
                allRound = total;
            }
            // On success the rows are replaced and the label shows the state, e.g. round 2 of 5
            // gives "第2轮(共5轮)".
            if (result) {
                ChangeScheduleActivity.this.adapter.clear();
                ChangeScheduleActivity.this.adapter.appendToList(list);
                last_round.setEnabled(true);
                next_round.setEnabled(true);
                which_round.setText("第" + round + "轮" + "(共" + allRound + "轮)");
            } else {
                // 获取数据失败
                which_round.setText("第0轮(共0轮)");
                // Both navigation buttons are disabled until a later load succeeds.
                last_round.setEnabled(false);
                next_round.setEnabled(false);
            }
        }
    }

    /**
     * listview的适配器
     **/

    public class MyAdapter extends AdapterBase {
        /**
         * These constants are compared with getItemViewType, that is with vs_plan_state: 0 means
         * an editable row, 1 a read-only row with scores.
         */
        private final int TYPE_1 = 0; // 可修改赛程
        private final int TYPE_2 = 1; // 不可修改赛程

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = LayoutInflater.from(ChangeScheduleActivity.this);
            final Schedule schedule = (Schedule) getList().get(position);
            int type = getItemViewType(position);
            ScheduleView scheduleView = null;
            Schedule2View schedule2View = null;
            // A new row inflates the layout for its type and stores its holder as the tag. A
            // recycled row only gets its tag back, which works because the list recycles views per
            // view type.
            if (convertView == null) {
                switch (type) {
                    // 可以修改的赛程
                    case TYPE_1:
                        convertView = mInflater.inflate(R.layout.lschedule_arrange_listview,
                                parent, false);
                        schedule2View = new Schedule2View();
                        schedule2View.team_left = (TextView) convertView
                                .findViewById(R.id.team_left);
                        schedule2View.team_right = (TextView) convertView
                                .findViewById(R.id.team_right);
                        schedule2View.team_site = (EditText) convertView
                                .findViewById(R.id.team_site);
                        schedule2View.team_time = (EditText) convertView
                                .findViewById(R.id.team_time);
                        convertView.setTag(schedule2View);
                        break;
                    case TYPE_2:
                        convertView = mInflater.inflate(R.layout.lchange_schedule_listview, parent,
                                false);
                        scheduleView = new ScheduleView();
                        scheduleView.left_team = (TextView) convertView
                                .findViewById(R.id.left_team);
                        scheduleView.score1 = (TextView) convertView.findViewById(R.id.score1);
                        scheduleView.score2 = (TextView) convertView.findViewById(R.id.score2);
                        scheduleView.right_team = (TextView) convertView
                                .findViewById(R.id.right_team);
                        scheduleView.team_time = (TextView) convertView.findViewById(R.id.team_time);
                        scheduleView.team_site = (TextView) convertView.findViewById(R.id.team_site);
                        convertView.setTag(scheduleView);
                        break;
                }
            } else {
                switch (type) {
                    case TYPE_1:
                        schedule2View = (Schedule2View) convertView.getTag();
                        break;
                    case TYPE_2:
                        scheduleView = (ScheduleView) convertView.getTag();
                        break;
                }

            }
            switch (type) {
                case TYPE_1:
                    schedule2View.team_left.setText(schedule.getMa().getTeam_name());
                    schedule2View.team_right.setText(schedule.getMb().getTeam_name());
                    // The old watcher is removed before setText. Otherwise the text of the new row
                    // would be written through the old watcher into the Schedule the recycled view
                    // showed before.
                    if (schedule2View.siteWatcher != null)
                        schedule2View.team_site.removeTextChangedListener(schedule2View.siteWatcher);
                    schedule2View.team_site.setText(schedule.getVs().getVs_plan_site());
                    schedule2View.team_time.setText(StringUtils.getScheduleDate(schedule.getVs()
                            .getVs_plan_date()));
                    // A fresh listener is set on each bind, so it always refers to the Schedule of
                    // this position.
                    schedule2View.team_time.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(final View v) {

                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            final DatePopupWindow teamdate = new DatePopupWindow(
                                    ChangeScheduleActivity.this, new SelecteTeam() {

                                        @Override
                                        public void selecteTeam(String tag, Object result) {
                                            String date = result.toString();
                                            if (!TextUtils.isEmpty(date)) {
                                                // A date that BooleanCurrentDate rejects clears the
                                                // field and shows an error. The model date stays as
                                                // it was, so saving still sends the old date.
                                                if (!StringUtils.BooleanCurrentDate(date)) {
                                                    ((EditText) v).setText("");
                                                    messageErr.setErrorMessage("报名时间不能小于当前时间");
                                                    return;
                                                }
                                                // Only results of at least 4 characters reach the
                                                // model. The raw value is stored and getScheduleDate
                                                // formats it for display.
                                                if (date.length() >= 4) {
                                                    schedule.getVs().setVs_plan_date(date);
                                                    ((TextView) v).setText(StringUtils
                                                            .getScheduleDate(date));
                                                }
                                            }
                                        }
                                    }, 2);
                            teamdate.selectTime();
                        }
                    });
                    // 如果有改变则赋值
                    schedule2View.siteWatcher = new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count,
                                int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            String place = s.toString();
                            // Empty text is ignored, so clearing the site field keeps the previous
                            // site in the model and in the save request.
                            if (!TextUtils.isEmpty(place))
                                schedule.getVs().setVs_plan_site(place);

                        }
                    };
                    schedule2View.team_site.addTextChangedListener(schedule2View.siteWatcher);
                    break;
                case TYPE_2:
                    scheduleView.left_team.setText(schedule.getMa().getTeam_name());
                    // The empty string is appended so the numeric score goes to setText as text
                    // and is not taken as a resource id.
                    scheduleView.score1.setText(schedule.getMa().getMatche_maem_score() + "");
                    scheduleView.score2.setText(schedule.getMb().getMatche_maem_score() + "");
                    scheduleView.right_team.setText(schedule.getMb().getTeam_name());
                    scheduleView.team_time.setText(StringUtils.getScheduleDate(schedule.getVs()
                            .getVs_plan_date()));
                    scheduleView.team_site.setText(schedule.getVs().getVs_plan_site());
                    break;
            }
            return convertView;
        }

        @Override
        protected void onReachBottom() {
        }

        @Override
        public int getItemViewType(int position) {
            Schedule schedule = (Schedule) getList().get(position);
            // The plan state is used directly as the view type. It must lie in 0..2 to fit
            // getViewTypeCount.
            return schedule.getVs().getVs_plan_state();
        }

        @Override
        public int getViewTypeCount() {
            // Three view types are declared so that state values 0, 1 and 2 each get their own
            // recycling pool.
            return 3;
        }

    } // myadapter

    /**
     * 已经开始的赛程viewhold
     **/
    class ScheduleView {
        TextView team_time, left_team, score1, score2, right_team;
        TextView team_site;
    }

    /**
     * 还没有开始的赛程viewhold
     **/

    class Schedule2View {
        TextView team_left, team_right;
        EditText team_time;
        EditText team_site;
        /**
         * The site watcher currently attached to team_site. It is null until the first bind.
         */
        TextWatcher siteWatcher;
    }

    @Override
    public void selecteTeam(String tag, Object result) {
        // A null or empty list means the match has no groups. In that case this screen hands over
        // to ScheduleArrangeActivity and closes.
        list = (ArrayList<Packetteam>) result;
        if (list == null || list.isEmpty()) {
            Intent intent = new Intent(this, ScheduleArrangeActivity.class);
            intent.putExtra("matches_id", matches_id);
            startActivity(intent);
            finish();
        } else {
            // The first group is the default selection. Its rounds load as in the group picker
            // callback, except that round is not reset here.
            Packetteam packetteam = list.get(0);
            packet_type = packetteam.getPacket_type();
            btnSelecte.setText(packetteam.getPacket_name());
            packet_id = packetteam.getPacket_id() + "";
            ScheduteAsytask task = new ScheduteAsytask();
            task.execute(1, packetteam.getPacket_id());
        }

    }

    /**
     * 增加队伍的对话框
     **/

    public void addTeamPopup() {
        // The team map is fetched only once it is needed and while it is still null. The popup
        // opens without waiting, so a team picker opened before the fetch ends gets a null map.
        if (map == null) {
            GroupTeamsAsytask task = new GroupTeamsAsytask();
            task.execute();
        }
        View root = LayoutInflater.from(this).inflate(R.layout.schedule_add_iteam_confirm, null);
        // A width and height of -1 are MATCH_PARENT, so the popup covers the window and is
        // anchored at the bottom.
        final PopupWindow popup = new PopupWindow(root, -1, -1);
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.setFocusable(true); // 设置PopupWindow可获得焦点
        // A background drawable is set because PopupWindow on older Android versions needs one to
        // close on an outside touch or on back.
        popup.setBackgroundDrawable(new ColorDrawable());
        popup.showAtLocation(root, Gravity.BOTTOM, 0, 0);

        final EditText edtDate = (EditText) root.findViewById(R.id.group_date);
        final TextView txtTeamOne = (TextView) root.findViewById(R.id.team_one_spinner);
        final TextView txtTeamTwo = (TextView) root.findViewById(R.id.team_two_spinner);
        final EditText txtPlace = (EditText) root.findViewById(R.id.group_place);
        TextView cancel = (TextView) root.findViewById(R.id.schedule_cancel);
        TextView confifm = (TextView) root.findViewById(R.id.schedule_confirm);
        // Collects the new match as the user fills the popup. It is sent only when confirm is
        // tapped.
        final CraetGp_vs grate = new CraetGp_vs();
        if (round == 0) // 如果没有点开始还是0，直接点增加比赛就是第一轮
            round = 1;
        // The round is fixed when the popup opens. Changing rounds while it is open does not
        // affect the match being added.
        grate.setVs_plan_lun(round);

        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(txtTeamTwo.getWindowToken(), 0);
                final DatePopupWindow datePopup = new DatePopupWindow(
                        ChangeScheduleActivity.this, new SelecteTeam() {
                    @Override
                    public void selecteTeam(String tag, Object result) {
                        String editable = result.toString();
                        // Unlike editing a row, this does not check the date against the current
                        // time. Only the length of at least 4 is checked.
                        if (editable.length() >= 4) {
                            grate.setVs_plan_date(editable);
                            edtDate.setText(StringUtils.getScheduleDate(editable));
                        }

                    }
                }, 2);
                datePopup.selectTime();
            }
        });

        txtTeamOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(txtTeamOne.getWindowToken(), 0);
                // map is read when the picker is clicked. If GroupTeamsAsytask has finished by
                // then, the picker gets the loaded teams.
                new selecteTeamLm(ChangeScheduleActivity.this, null, new SelecteTeam() {
                    @Override
                    public void selecteTeam(String tag, Object result) {
                        Matches_applySon matches = (Matches_applySon) result;
                        txtTeamOne.setText(matches.getTeam_name());
                        // The apply id marks the chosen team. confirm treats 0 as no team chosen.
                        grate.setAid(matches.getApply_id());
                    }
                }, map).SelecteTeamPop();
            }
        });
        txtTeamTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(txtTeamTwo.getWindowToken(), 0);
                new selecteTeamLm(ChangeScheduleActivity.this, null, new SelecteTeam() {
                    @Override
                    public void selecteTeam(String tag, Object result) {
                        Matches_applySon matches = (Matches_applySon) result;
                        txtTeamTwo.setText(matches.getTeam_name());
                        grate.setBid(matches.getApply_id());
                    }
                }, map).SelecteTeamPop();
            }
        });
        txtPlace.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed text is copied on every change, so grate always holds what the field
                // shows, including an empty site.
                String editable = txtPlace.getText().toString().trim();
                grate.setVs_plan_site(editable);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        confifm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before validation, so input that fails the check below is lost
                // and must be entered again.
                popup.dismiss();

                // Both teams are required. Date and site may be left empty and are sent as grate
                // holds them.
                if (grate.getAid() != 0 && grate.getBid() != 0) {
                    AddteamScheduleAsytask task = new AddteamScheduleAsytask();
                    task.execute(grate);
                } else {
                    messageErr.setErrorMessage("请填写好比赛球队");
                }
            }
        });
    }

    /**
     * 增加队伍的异步加载
     **/

    class AddteamScheduleAsytask extends AsyncTask<CraetGp_vs, Integer, Boolean> {
        String url = HttpRequestUtils.url;

        @Override
        protected Boolean doInBackground(CraetGp_vs... params) {
            try {
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                // The whole CraetGp_vs is sent as one JSON string parameter, with the current
                // packet_id sent beside it.
                String str = mapper.writeValueAsString(params[0]);
                param.add(new BasicNameValuePair("action", "addMa_maemson"));
                param.add(new BasicNameValuePair("packet_id", packet_id));
                param.add(new BasicNameValuePair("CraetGp_vs", str));
                String result = CustomHttpClient.PostFromWebByHttpClient(
                        ChangeScheduleActivity.this, url, param);
                JSONObject js = new JSONObject(result);
                // Only state "0" counts as failure here. Other states, such as 102 or 103, are
                // treated as success.
                if (js.get("state").toString().equals("0")) {
                    return false;
                }
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                // The type-2 reload uses the round at this moment. So a match added to round 1
                // shows up only if round is still 1 when the add finishes.
                ScheduteAsytask task = new ScheduteAsytask();
                task.execute(2);
                Toast.makeText(ChangeScheduleActivity.this, "新增成功！", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(ChangeScheduleActivity.this, "新增失败！", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 提交数据的list
     **/

    private void setVs_planData() {
        // Every row of the round is included, read-only ones too. The objects are the ones the
        // adapter holds, so edits made in the rows are sent.
        listVs = new ArrayList<Vs_plan>();
        List<Schedule> list = (List<Schedule>) adapter.getList();
        for (Schedule schedule : list) {
            listVs.add(schedule.getVs());
        }
    }

    /**
     * button_complete的异步加载
     **/
    class ButtonCpmpleteAsync extends AsyncTask<String, Integer, Boolean> {
        String url = HttpRequestUtils.url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is shown on the UI thread before the request and dismissed in
            // onPostExecute, whatever the result.
            load.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                // A new default ObjectMapper serializes the list here, not the shared one from
                // ObjecMapperUtils used elsewhere in this activity.
                ObjectMapper mp = new ObjectMapper();
                String str = mp.writeValueAsString(listVs);
                param.add(new BasicNameValuePair("action", "setsVs_plan"));
                // The whole list goes as JSON in the vsp parameter. No packet id or round is sent,
                // so the server must identify plans by their own fields.
                param.add(new BasicNameValuePair("vsp", str));
                String result = CustomHttpClient.PostFromWebByHttpClient(
                        ChangeScheduleActivity.this, url, param);
                JSONObject js = new JSONObject(result);

                if (js.get("state").toString().equals("0")) {
                    return false;
                }
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            load.dismiss();
            if (result) {
                Toast.makeText(ChangeScheduleActivity.this, "亲，上传成功！", Toast.LENGTH_LONG).show();
            } else
                Toast.makeText(ChangeScheduleActivity.this, "亲，上传失败！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 分组队伍异步加载
     **/

    class GroupTeamsAsytask extends AsyncTask<Integer, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Integer... params) {
            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("action", "getGps_applys"));
            param.add(new BasicNameValuePair("matches_id", "" + matches_id));
            try {
                JSONObject json = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(
                        ChangeScheduleActivity.this, HttpRequestUtils.url, param));
                // On failure map stays null, so the next addTeamPopup starts this task again.
                if (json.get("state").toString().equals("0"))
                    return false;
                // data is read as a JSON object whose values are lists of Matches_applySon, which
                // the TypeReference expresses for Jackson.
                map = mapper.readValue(json.getString("data"),
                        new TypeReference<Map<String, List<Matches_applySon>>>() {
                        });
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }
    }

} // outer
