/*
 * Shows one match's two squads in two lists, lets the user enter each player's goals, assists, red
 * and yellow cards plus both team scores, and uploads them. onCreate reads the team ids and
 * Schedule from the intent and starts two ResultStatisticsaAsync loads, one per team; each fills
 * its MyAdapter and stretches its ListView so every row is laid out. The submit click walks those
 * row views by index, copies the typed numbers into the adapters' Enter objects and the scores
 * into maem_a and maem_b, then ButtonCpmpleteAsync posts everything and closes the screen. Card
 * watchers on each row toggle a suspension badge whose click opens SuspensionPlayerActivity, and
 * onActivityResult then marks that badge through txtNote.
 */
package com.altabex.cbamanage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.Enter;
import com.altabex.entitys.Matche_maem;
import com.altabex.entitys.Schedule;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.LoadProgressDialog;
import com.altabex.util.ExitApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ResultStatisticsActivity.java : 比分统计
 */
public class ResultStatisticsActivity extends Activity implements View.OnClickListener{

    //控件
    private LinearLayout back;            //取消按钮
    private EditText score1;            //主队得分
    private EditText score2;            //客队得分
    private TextView textname;            //标题
    private TextView left_team;            //主队名称
    private TextView right_team;            //客队名称
    private TextView title_leftteam;
    private TextView title_rightteam;
    private ListView team_a;            //主队列表
    private ListView team_b;            //客队列表
    private Button button_result;        //比分提交按钮
    /**
     * Badge of the row whose suspension link was last tapped; it stays null until such a tap, and
     * onActivityResult writes to it when request 0 returns OK.
     */
    private TextView txtNote;

    /**
     * Sent as vs_plan_id with the upload; filled from the schedule's vs entry and turned into text
     * with +"".
     */
    private String vs_plan_id;            //赛程id
    /**
     * ma_id and mb_id come from the intent extras and are each sent as matche_maem_id to fetch
     * that team's players.
     */
    private String ma_id;                //主队id
    private String mb_id;                //客队id

    private Schedule schedule;            //赛程实体类

    /**
     * One dialog shared by both player loads and the upload; each load shows it on start and
     * cancels it on finish, so the first load to finish closes it.
     */
    ProgressDialog load;                //加载窗口

    /**
     * Rebuilt on every submit click: home rows first, then away rows, each an Enter from an
     * adapter list filled from its row's fields.
     */
    private List<Enter> abEnter = new ArrayList<Enter>();            //全部球员比分数据列表
    /**
     * Team records uploaded as Matche_maema and Matche_maemb; onCreate copies their ids and jersey
     * from the schedule and the submit click adds the typed score.
     */
    private Matche_maem maem_a = new Matche_maem();                //主队球队实体
    private Matche_maem maem_b = new Matche_maem();                //客队球队实体

    /**
     * The number given here (1 home, 2 away) is kept in MyAdapter.type; which list each adapter
     * feeds is decided by setAdapter in onCreate.
     */
    MyAdapter adapter1 = new MyAdapter(1);                //主队列表适配器
    MyAdapter adapter2 = new MyAdapter(2);                //客队列表适配器

    //当创建activity时运行此方法
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lresult_statistics);

        // Registers this screen with the ExitApplication singleton.
        ExitApplication.getInstance().addActivity(this);

        back = (LinearLayout) findViewById(R.id.lefttext);
        score1 = (EditText) findViewById(R.id.score1);
        score2 = (EditText) findViewById(R.id.score2);
        left_team = (TextView) findViewById(R.id.left_team);
        right_team = (TextView) findViewById(R.id.right_team);
        team_a = (ListView) findViewById(R.id.team_a);
        team_b = (ListView) findViewById(R.id.team_b);
        button_result = (Button) findViewById(R.id.button_result);
        textname = (TextView) findViewById(R.id.textname);
        title_leftteam = (TextView) findViewById(R.id.title_leftteam);
        title_rightteam = (TextView) findViewById(R.id.title_rightteam);

        textname.setText("比赛结果统计");

        score1.setSelection(score1.getText().length());

        // Adapters are attached while still empty; the load tasks append rows later.
        team_a.setAdapter(adapter1);
        team_b.setAdapter(adapter2);

        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();

        // getExtras is used without a null check, so the caller must supply ma_id, mb_id and a
        // Serializable schedule.
        ma_id = bundle.getString("ma_id");                //获取主队球队id
        mb_id = bundle.getString("mb_id");                //获取客队球队id
        schedule = (Schedule) bundle.getSerializable("schedule");
        // Pre-fills the score fields with the scores already stored on the schedule; +"" turns the
        // numbers into text, so the fields start non-empty.
        score1.setText(schedule.getMa().getMatche_maem_score()+"");
        score2.setText(schedule.getMb().getMatche_maem_score()+"");
        left_team.setText(schedule.getMa().getTeam_name());
        title_leftteam.setText(schedule.getMa().getTeam_name());
        right_team.setText(schedule.getMb().getTeam_name());
        title_rightteam.setText(schedule.getMb().getTeam_name());
        vs_plan_id = schedule.getVs().getVs_plan_id()+"";
        // maem_a copies only apply id, team record id, jersey and plan id; its score is set on
        // submit, just before upload.
        maem_a.setApply_id(schedule.getMa().getApply_id());
        maem_a.setMatche_maem_id(schedule.getMa().getMatche_maem_id());
        maem_a.setMatche_maem_Jersey(schedule.getMa().getMatche_maem_Jersey());
        maem_a.setVs_plan_id(schedule.getMa().getVs_plan_id());

        maem_b.setApply_id(schedule.getMb().getApply_id());
        maem_b.setMatche_maem_id(schedule.getMb().getMatche_maem_id());
        maem_b.setMatche_maem_Jersey(schedule.getMb().getMatche_maem_Jersey());
        maem_b.setVs_plan_id(schedule.getMb().getVs_plan_id());

        // The dialog is created here and shown by each task's onPreExecute.
        load = LoadProgressDialog.loadDialog("温馨提示","正在加载",ResultStatisticsActivity.this);
        //开始获取各队成员比分数据信息
        ResultStatisticsaAsync task1 = new ResultStatisticsaAsync(adapter1,1);
        // Both loads start at once; each is told its adapter and side so onPostExecute knows which
        // ListView to size.
        task1.execute(ma_id);

        ResultStatisticsaAsync task2 = new ResultStatisticsaAsync(adapter2,2);
        task2.execute(mb_id);

        button_result.setOnClickListener(this);
        back.setOnClickListener(this);

    }

    //按钮点击运行事件
    public void onClick(View v) {
        // Only the back area and the submit button are registered with this listener in onCreate.
        int id = v.getId();
        switch (id) {
            //返回键
            case R.id.lefttext:
                this.finish();
                break;
            //比分提交
            case R.id.button_result:
                {
                    int i;
                    int j;
                    // Cleared first so a second tap after a failed check does not queue rows
                    // twice.
                    abEnter.clear();
                    //检测主队列表是否完整
                    System.out.println("listcounta--"+team_a.getChildCount()
                            +"adpatercount--"+adapter1.getList().size());
                    System.out.println("listcountb--"+team_b.getChildCount()
                            +"adpatercount--"+adapter2.getList().size());
                    // Reads rows through team_a.getChildAt(i), so this relies on every row being
                    // laid out as a child of the list, which the height set after loading
                    // provides. The loop stops at the first row with an empty field; an empty home
                    // score also stops it at row 0.
                    for(i=0;i<adapter1.getList().size();i++)
                    {
                        LinearLayout layout = (LinearLayout)team_a.getChildAt(i);
                        EditText et1 =(EditText) layout.findViewById(R.id.goals);
                        EditText et2 =(EditText) layout.findViewById(R.id.assists);
                        EditText et3 =(EditText) layout.findViewById(R.id.red_card);
                        EditText et4 =(EditText) layout.findViewById(R.id.yellow_card);
                        // Example: three home rows with the second row's assists empty: the loop
                        // stops with i = 1, and since 1 is less than the three children the home
                        // team toast shows and nothing is sent.
                        if((et1.getText().toString()).length()==0||(et2.getText().toString()).length()==0
                                ||(et3.getText().toString()).length()==0||(et4.getText().toString()).length()==0
                                ||score1.getText().toString().length()==0)
                        {
                            break;
                        }
                        // The parsed numbers are set on the list's Enter for this row, which is
                        // then queued in abEnter.
                        Enter enter =(Enter) adapter1.getList().get(i);
                        enter.setEnter_goal(Integer.parseInt(et1.getText().toString()));
                        enter.setEnter_AST(Integer.parseInt(et2.getText().toString()));
                        enter.setEnter_red(Integer.parseInt(et3.getText().toString()));
                        enter.setEnter_yellow(Integer.parseInt(et4.getText().toString()));
                        abEnter.add(enter);
                    }
                    // i only falls short through the break above; when every row passed, i equals
                    // the row count and no toast shows.
                    if(i<team_a.getChildCount())
                    {
                        Toast.makeText(this, left_team.getText().toString()+"数据不完整", Toast.LENGTH_LONG).show();
                        // This break leaves the switch case, so no upload task starts.
                        break;
                    }
                    //检测客队列表是否完整
                    for(j=0;j<adapter2.getList().size();j++)
                    {
                        // Same walk for the away list, checking score2 instead of score1.
                        LinearLayout layout = (LinearLayout)team_b.getChildAt(j);
                        EditText et1 =(EditText) layout.findViewById(R.id.goals);
                        EditText et2 =(EditText) layout.findViewById(R.id.assists);
                        EditText et3 =(EditText) layout.findViewById(R.id.red_card);
                        EditText et4 =(EditText) layout.findViewById(R.id.yellow_card);
                        if((et1.getText().toString()).length()==0||(et2.getText().toString()).length()==0
                                ||(et3.getText().toString()).length()==0||(et4.getText().toString()).length()==0
                                ||score2.getText().toString().length()==0)
                        {
                            break;
                        }
                        Enter enter =(Enter) adapter2.getList().get(j);
                        enter.setEnter_goal(Integer.parseInt(et1.getText().toString()));
                        enter.setEnter_AST(Integer.parseInt(et2.getText().toString()));
                        enter.setEnter_red(Integer.parseInt(et3.getText().toString()));
                        enter.setEnter_yellow(Integer.parseInt(et4.getText().toString()));
                        abEnter.add(enter);
                    }
                    if(j<team_b.getChildCount())
                    {
                        Toast.makeText(this, right_team.getText().toString()+"数据不完整", Toast.LENGTH_LONG).show();
                        break;
                    }
                    // These two checks cover an empty squad list, where the loops above never test
                    // the score fields.
                    if(score1.getText().toString().length()==0)
                    {
                        Toast.makeText(this, left_team.getText().toString()+"数据不完整", Toast.LENGTH_LONG).show();
                        break;
                    }
                    if(score2.getText().toString().length()==0)
                    {
                        Toast.makeText(this, right_team.getText().toString()+"数据不完整", Toast.LENGTH_LONG).show();
                        break;
                    }
                    // Both score fields are known non-empty here; parseInt turns them into the
                    // team scores sent with the upload.
                    maem_a.setMatche_maem_score(Integer.parseInt(score1.getText().toString()));
                    maem_b.setMatche_maem_score(Integer.parseInt(score2.getText().toString()));
                    //依据其他四项是否全部为非空判断下一步是否可以执行
                    ButtonCpmpleteAsync task = new ButtonCpmpleteAsync();
                    // Reached only after both lists and both scores pass the checks.
                    task.execute();
                    break;
                }

        }
    }

    //获取数据结果后的操作方法
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is only used by the suspension link, which sets txtNote before starting
        // SuspensionPlayerActivity; on OK that row's badge is relabelled and disabled.
        if ((0 == requestCode) && (RESULT_OK == resultCode)) {
            txtNote.setText("已被停赛");
            txtNote.setEnabled(false);
        }
    }

    /**
     * Uploads the collected player rows, both team records and the plan id in one setEnter post,
     * then reports the server's state and closes the screen.
     */
    class ButtonCpmpleteAsync extends AsyncTask<String, Integer, String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the shared dialog; onPostExecute dismisses it before the toast.
            load.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                ObjectMapper mp = new ObjectMapper();
                // Each object is turned into JSON text with Jackson and sent as one form field of
                // the post.
                String str = mp.writeValueAsString(abEnter);				//获取球员数据
                String stra = mp.writeValueAsString(maem_a);
                String strb = mp.writeValueAsString(maem_b);
                param.add(new BasicNameValuePair("action", "setEnter"));
                param.add(new BasicNameValuePair("enter", str));//全部比分数据
                param.add(new BasicNameValuePair("Matche_maema", stra));//主队球队
                param.add(new BasicNameValuePair("Matche_maemb", strb));//客队球队
                param.add(new BasicNameValuePair("vs_plan_id", vs_plan_id));//赛程id
                // The reply text is parsed as a JSON object; text that is not JSON throws
                // JSONException, which is caught below.
                JSONObject json=new JSONObject(CustomHttpClient.PostFromWebByHttpClient(
                        ResultStatisticsActivity.this, HttpRequestUtils.url, param));
                // Maps the server's state field to one of three literal strings; any other state,
                // a JSON error or an IO error ends up returning "0".
                if(json.get("state").toString().equals("0"))
                    return "0";
                else if(json.get("state").toString().equals("1"))
                    return "1";
                else if(json.get("state").toString().equals("101"))
                    return "101";
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return "0";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            load.dismiss();
            // Comparing with == matches here because doInBackground returns only the string
            // literals "0", "1" and "101", which Java interns.
            if(result == "1"){
                Toast.makeText(ResultStatisticsActivity.this,"亲，上传成功！",Toast.LENGTH_LONG).show();
                // Only a state of 1 reports RESULT_OK to the caller; other outcomes leave the
                // default result.
                ResultStatisticsActivity.this.setResult(RESULT_OK);
            }else if(result == "0"){
                Toast.makeText(ResultStatisticsActivity.this, "亲，上传失败！", Toast.LENGTH_LONG).show();
            }else if(result == "101"){
                Toast.makeText(ResultStatisticsActivity.this, 
                        "亲，其他管理员已经提交过了哦！", Toast.LENGTH_LONG).show();
            }
            // The screen closes after every outcome, including a failed upload.
            ResultStatisticsActivity.this.finish();
        }

    }

    /**
     * Builds rows for one team's Enter list, using ResultView as a holder and per-row TextWatchers
     * on the card fields.
     */
    public class MyAdapter extends AdapterBase{

        int type;
        public MyAdapter(int type) {
            this.type = type;
        }

        protected View getExView(int position, View convertView,
                                 ViewGroup parent) {
            final ResultView view;
            // A new row is inflated and its holder stored as the tag; a recycled row reuses the
            // holder and keeps whatever its fields last held, since the zero defaults are only set
            // here.
            if(convertView==null){
                convertView = LayoutInflater.from(ResultStatisticsActivity.this)
                        .inflate(R.layout.lresult_statisics_listview, null);
                view = new ResultView();

                view.player_name = (TextView) convertView.findViewById(R.id.player_name);
                view.player_number = (TextView) convertView.findViewById(R.id.player_number);
                view.goals = (EditText) convertView.findViewById(R.id.goals);
                view.assists = (EditText) convertView.findViewById(R.id.assists);
                view.red_card = (EditText) convertView.findViewById(R.id.red_card);
                view.yellow_card = (EditText) convertView.findViewById(R.id.yellow_card);
                view.all_yellow_card = (TextView) convertView.findViewById(R.id.all_yellow_card);
                view.suspending = (TextView) convertView.findViewById(R.id.suspending);
                // A new row starts with the four stat fields at "0" and the badge hidden.
                view.goals.setText("0");
                view.assists.setText("0");
                view.red_card.setText("0");
                view.yellow_card.setText("0");
                view.suspending.setVisibility(View.INVISIBLE);
                convertView.setTag(view);
            }else{
                view = (ResultView) convertView.getTag();
            }

            // Bound from the Enter at this position: name, number from getPlayer_sum and the
            // player's yellow card total from getPlayer_yellow, which the watchers read back.
            final Enter enter = (Enter) this.getList().get(position);
            view.player_name.setText(enter.getPlayer_name());
            view.player_number.setText(enter.getPlayer_sum()+"");
            view.all_yellow_card.setText(enter.getPlayer_yellow()+"");

            // The suspension badge starts hidden when the row is created. The card watchers below are the
            // only thing that shows it.
            view.suspending.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    // Remembers this row's badge so onActivityResult knows which one to update
                    // when request 0 returns.
                    txtNote = view.suspending;
                    Intent intent = new Intent(ResultStatisticsActivity.this,
                            SuspensionPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("enter", enter);
                    intent.putExtras(bundle);
                    // Passes the row's Enter as a Serializable extra; the result comes back to
                    // onActivityResult with request code 0.
                    ResultStatisticsActivity.this.startActivityForResult(intent, 0);
                }
            });

            // The old watcher is removed before a new one is added, so a recycled row carries one
            // yellow and one red watcher rather than one per bind.
            view.yellow_card.removeTextChangedListener(view.yellowWatcher);
            view.yellowWatcher = new TextWatcher(){

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // all is the yellow total shown on the row; parseInt needs that text to be a
                    // number.
                    int all = Integer.parseInt(view.all_yellow_card.getText()
                            .toString());
                    // Java groups this as red equal to 1, or (yellow equal to 1 and total equal to
                    // 2). Example: total 2 and yellow typed as 1 shows the badge; red 1 shows it
                    // for any yellow; yellow 2 with red 0 hides it.
                    if((!view.red_card.getText().toString().equals("") && Integer.parseInt(view.red_card.getText().toString()) == 1)
                            || (!s.toString().equals("") && Integer.parseInt(s.toString()) == 1) && (all == 2) )
                    {
                        view.suspending.setVisibility(View.VISIBLE);
                    }else
                    {
                        view.suspending.setVisibility(View.INVISIBLE);
                    }
                }
            };
            // Attached after the defaults were set, so setting the initial zeros never fires it
            // and the badge starts hidden.
            view.yellow_card.addTextChangedListener(view.yellowWatcher);
            view.red_card.removeTextChangedListener(view.redWatcher);
            view.redWatcher = new TextWatcher(){

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int all = Integer.parseInt(view.all_yellow_card.getText()
                            .toString());
                    // Same test as the yellow watcher with the fields swapped, so a change in
                    // either field gives the same badge state.
                    if((!s.toString().equals("") && Integer.parseInt(s.toString()) == 1) 
                            || (!view.yellow_card.getText().toString().equals("") 
                            && Integer.parseInt(view.yellow_card.getText().toString()) == 1
                            && (all == 2)) )
                    {
                        view.suspending.setVisibility(View.VISIBLE);
                    }else
                    {
                        view.suspending.setVisibility(View.INVISIBLE);
                    }
                }
            };
            view.red_card.addTextChangedListener(view.redWatcher);
            return convertView;
        }

        @Override
        protected void onReachBottom() {

        }

    }

    /**
     * Holder for one row's views, kept as the row's tag, plus the two watchers currently attached
     * so they can be removed on rebind.
     */
    class ResultView{
        public TextView player_name;
        public TextView player_number;
        public EditText goals;
        public EditText assists;
        public EditText red_card;
        public  EditText yellow_card;
        public TextView all_yellow_card;
        public  TextView suspending;
        public TextWatcher yellowWatcher;
        public TextWatcher redWatcher;
    }

    /**
     * 获取本队参赛队员的比分数据
     */
    public class ResultStatisticsaAsync extends AsyncTask<String, Integer, Boolean>{
        /**
         * Filled in doInBackground and read in onPostExecute only when the result is true.
         */
        List<Enter> enterList = null;
        MyAdapter adapter = null;

        //程序类型 1主队 2客队
        int type;

        /**
         * type 1 sizes team_a and type 2 sizes team_b; any other value adds rows without sizing a
         * list.
         */
        public ResultStatisticsaAsync(MyAdapter adapter,int type) {
            this.adapter = adapter;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            load.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("action", "selectVs_Enter"));
            // params[0] is the team id passed to execute, sent as matche_maem_id.
            param.add(new BasicNameValuePair("matche_maem_id", params[0]));
            ObjectMapper mp = new ObjectMapper();
            try {
                JSONObject json = new JSONObject(CustomHttpClient.PostFromWebByHttpClient
                        (ResultStatisticsActivity.this, HttpRequestUtils.url, param));
                // Only state 1 counts as success; the data field holds JSON array text that
                // Jackson reads into a List of Enter.
                if(json.get("state").toString().equals("1")){
                    JavaType javaType = mp.getTypeFactory().constructParametricType
                            (List.class, Enter.class);
                    enterList = mp.readValue(json.getString("data"), javaType);
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Any other state or a parse or IO error returns false, and onPostExecute then only
            // closes the dialog.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Closes the shared dialog even if the other team's load is still running.
            load.cancel();
            if(result){
                // Adds the fetched players, then sizes the matching ListView to hold all of them.
                adapter.appendToList(enterList);

                //设置 listview 的自适应
                if (adapter != null) {
                    int totalHeight = 0;
                    if(1 == type){
                        for (int i = 0, len = adapter.getCount(); i < len; i++) {
                            // Each row is built fresh with a null convertView and measured with a
                            // 0 spec, which is MeasureSpec UNSPECIFIED, so it reports its natural
                            // height.
                            View listItem = adapter.getView(i, null, team_a);
                            listItem.measure(0, 0);
                            totalHeight += listItem.getMeasuredHeight();
                        }
                        ViewGroup.LayoutParams params = team_a.getLayoutParams();
                        // Height is the rows plus one divider between each pair; for 3 rows of 120
                        // pixels and a 2 pixel divider that gives 360 + 4 = 364, and an empty list
                        // gets 0. Sizing the list to fit every row lays all of them out, which the
                        // submit check needs for getChildAt.
                        params.height = totalHeight
                                + (team_a.getDividerHeight() * Math.max(adapter.getCount() - 1, 0));
                        team_a.setLayoutParams(params);
                    }else if(2 == type){
                        for (int i = 0, len = adapter.getCount(); i < len; i++) {
                            View listItem = adapter.getView(i, null, team_b);
                            listItem.measure(0, 0);
                            totalHeight += listItem.getMeasuredHeight();
                        }
                        ViewGroup.LayoutParams params = team_b.getLayoutParams();
                        params.height = totalHeight
                                + (team_b.getDividerHeight() * Math.max(adapter.getCount() - 1, 0));
                        team_b.setLayoutParams(params);
                    }
                }
            }
        }

    }
}
