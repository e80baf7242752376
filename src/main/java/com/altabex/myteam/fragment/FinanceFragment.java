/*
 * Shows a team's finances in two tabs: an overview of totals, and a detail tab whose content
 * depends on the role value read from the launching intent. For type 1 the detail tab is a paged
 * list of the current member's trade records plus a balance. For type 2 it is a paged list of
 * members, sponsorship and academy totals, and recharge buttons; the overview also gets a paged
 * team trade list. Each load posts form parameters to HttpRequestUtils.url, treats a "state" of
 * "0" as failure, parses the JSON payload with Jackson, and then updates views from onPostExecute
 * or through the Handler. Page counters, lastItem and the recharge fields are shared by the list
 * callbacks, the adapters and the recharge popup.
 */
package com.altabex.myteam.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.Team_memberCaiw;
import com.altabex.entitys.Team_tradingrecord;
import com.altabex.entitys.Team_tradingrecordSon;
import com.altabex.entitys.VIP_DATA;
import com.altabex.entitys.member_tradingrecordSon;
import com.altabex.home.activity.MyteamManagerActivity;
import com.altabex.home.fragment.BaseFragment;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.myListview.SwipeMenuListView.IXListViewListener;
import com.altabex.myteam.activity.PersonMoneyDetailAcitivity;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.LoadProgressDialog;
import com.altabex.util.CommenTimeUtils;
import com.altabex.util.ObjecMapperUtils;
import com.altabex.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the tab and recharge buttons and as the pull-to-refresh and
 * load-more listener for whichever SwipeMenuListView is currently shown.
 */
public class FinanceFragment extends BaseFragment implements
		OnClickListener, IXListViewListener {
	/**
	 * genelMoney is inflated once and reused on every return to the overview tab, while genelTotal
	 * and managerTotal are inflated again each time the detail tab opens.
	 */
	private View genelMoney;
	private View genelTotal;
	private View managerTotal;
	private TextView totalmoney;
	private TextView revenue;
	private TextView expenditure;
	private Button btn1;
	private Button btn2;
	private TextView centerText;
	private TextView txtCurrentMoney;
	/**
	 * Preferences file "time"; only key "time4" is read, as the refresh-time label of the person
	 * and manager lists.
	 */
	private SharedPreferences time;
	private FrameLayout frame;
	private SwipeMenuListView personListView;
	private SwipeMenuListView teamListView;
	//充值窗口
	PopupWindow popup = null;
	// 球队财务概况
	private Map<String,Object> map;
	//赞助  学院充值
	private Map<String, Object> zanzhu;
	/**
	 * Filled from "data2" of the maxoutIn response, while zanzhu takes "data1"; both maps are read
	 * only by setZanzhuData.
	 */
	private Map<String, Object> it;
	//赞助  学院
	private TextView zanzhuJiaofei;
	private TextView zanzhuKoufei;
	private TextView zanzhuYue;
	//学院
	private TextView itJiaofei;
	private TextView itKoufei;
	private TextView itYue;
	//赞助充值，和学院充值，按钮
	private Button sponsorPay;
	private Button itPay;
	/**
	 * Team id as a string, sent in request parameters and parsed back to int when a recharge
	 * record is built.
	 */
	private String teamid;
	//标识是哪个人进来的，队长或队员
	private int type = 0;
	
	/**
	 * Holds the two tab buttons so StringUtils.setBtnColor can style the selected one against the
	 * other.
	 */
	private Button[] btnViews = new Button[2];
	/**
	 * Created in PostRechargeAsytask.onPreExecute and cancelled in its onPostExecute.
	 */
	ProgressDialog dialog;
	// 赞助列表适配器
	GenelAdapter genelAdapter;
	
	ManagerAdapter managerAdapter;
	// 充值金额
	private double rechargeMoney;
	
	private String getTime;
	/**
	 * rechargeName and membber_id are set by a row's recharge button in ManagerAdapter just before
	 * the popup opens; membber_id is sent only for a member recharge.
	 */
	private String rechargeName;
	private String membber_id;

	/**
	 * These values are passed as the type argument of rechargeMoney and postRechargeData, where
	 * each selects a different request action.
	 */
	final int PERSON_RECHARGE=1;
	final int IT_RECHARGE=2;
	final int ZANZHU_RECHARGE=3;
	private SwipeMenuListView teamFinanceView;
	FinanceAdapter  totalFinanceAdapter;
	/**
	 * Zero-based page index of each list, sent as "page". Refresh sets it to 0, load-more
	 * increments it, and a failed load decrements it again unless it is already 0.
	 */
	private int genelPage=0,managerPage=0,financePage=0;
	
	/**
	 * Shared Jackson mapper used by GenelAsynctask and both runnables. TeamFinanceAsytask reads
	 * the same singleton through a local variable.
	 */
	ObjectMapper   mapper=ObjecMapperUtils.getInstance().objectMapper;
	
	//判断是队长在球队财务还是学院充值页，1为球队财务，2为学院充值
	private int  currentPage=1;
	/**
	 * List position to scroll to after rows are appended: 0 after a refresh or tab switch,
	 * otherwise the last index before loading more, e.g. 9 when 10 rows are shown.
	 */
	private int  lastItem=0;
	/**
	 * Inflates the container layout holding the tab buttons and the frame, and keeps it in the
	 * inherited view field that getViews searches.
	 */
	@Override
	public View initView(LayoutInflater inflater) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.home_consultation,
				null);
		return view;
	}


	/**
	 * Order matters: indata sets type, getGenelMoneyView creates genelMoney, and getViews then
	 * looks up views in it and sets frame, centerText and the buttons before the title methods use
	 * them.
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		indata();
		getGenelMoneyView();
		getViews();
		frame.removeAllViews();
		if (type == 1) {
			getGeneltitleView();
		} else { 
			getManagertitleView();
		}
		frame.addView(genelMoney);
		// Fetches the overview totals off the main thread; the result reaches setMoneyData through
		// the handler with message 1.
		new Thread(runable).start();
		setOnClickListener();
	}


	/**
	 * getInt returns 0 when the key is absent, and a type of 0 takes none of the type 1 or type 2
	 * branches except the manager titles in initData.
	 */
	public void indata() {
		Intent intent = getActivity().getIntent();
		type = intent.getExtras().getInt("come.zenvorio.person_type");
		teamid = MyteamManagerActivity.TEAMINFO.getTeamid() + "";
		time = getActivity().getSharedPreferences("time",
				Context.MODE_PRIVATE);
	}

	/**
	 * For type 2, the overview layout's own list is reused for team trade records, the bottom
	 * recharge area is hidden, and page financePage is requested at once.
	 */
	public void getViews() {
		totalmoney = (TextView) genelMoney.findViewById(R.id.finance_totalmoney);
		revenue = (TextView) genelMoney.findViewById(R.id.finance_revenue);
		expenditure = (TextView) genelMoney.findViewById(R.id.finance_expenditure);
		centerText = (TextView) getActivity().findViewById(R.id.textname);
		if (type == 2) {
			//底部右侧黑色脚标，即队长的财务明细
			View totalFinish=genelMoney.findViewById(R.id.total_detail);
			totalFinish.setVisibility(View.VISIBLE);
			//获取队长的财务，赞助、学院充值等的父布局
			RelativeLayout  financeLayout=(RelativeLayout) genelMoney.findViewById(R.id.finace_bottom);
			financeLayout.setVisibility(View.GONE);
			teamFinanceView=(SwipeMenuListView) genelMoney.findViewById(R.id.person_lstview);
			teamFinanceView.setPullLoadEnable(true);
			teamFinanceView.setPullRefreshEnable(true);
			teamFinanceView.setXListViewListener(this);
			teamFinanceView.setHeaderDividersEnabled(false);
			teamFinanceView.setFooterDividersEnabled(false);
			totalFinanceAdapter=new FinanceAdapter();
			teamFinanceView.setAdapter(totalFinanceAdapter );
			TeamFinanceAsytask task=new TeamFinanceAsytask();
			task.execute();
		}
		// The tab buttons and frame live in the container view, not in genelMoney.
		btn1 = (Button) view.findViewById(R.id.main_bg_buttonone);
		btn2 = (Button) view.findViewById(R.id.main_bg_buttontwo);
		btnViews[0] = btn1;
		btnViews[1] = btn2;
		// Marks the first tab as selected at start.
		StringUtils.setBtnColor(btnViews, btn1, getActivity());
		frame = (FrameLayout) view.findViewById(R.id.consulFrameLayout);
	}

	/**
	 * Must run after getManagertotalView, because every lookup is made in managerTotal.
	 */
	public void getManagerViews() {
		//赞助   它学院充值按钮
		sponsorPay = (Button) managerTotal.findViewById(R.id.zanzhu_btn);
		itPay = (Button) managerTotal.findViewById(R.id.it_btn);
		//赞助 缴费金额，扣费金额，余额
		zanzhuJiaofei = (TextView) managerTotal.findViewById(R.id.zanzhu_jiaofei);
		zanzhuKoufei = (TextView) managerTotal.findViewById(R.id.zanzhu_koufei);
		zanzhuYue = (TextView) managerTotal.findViewById(R.id.zanzhu_yuer);
		//学院 缴费金额，扣费金额，余额
		itJiaofei = (TextView) managerTotal.findViewById(R.id.it_jiaofei);
		itKoufei = (TextView) managerTotal.findViewById(R.id.it_koufei);
		itYue = (TextView) managerTotal.findViewById(R.id.it_yuer);
		teamListView = (SwipeMenuListView) managerTotal.findViewById(R.id.person_lstview);
	}

	public void setOnClickListener() {
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each case below acts only when CommenTimeUtils.isContinueClick() returns false, so a tap
		// that it flags is ignored.
		boolean is=CommenTimeUtils.isContinueClick();
		switch (v.getId()) {
		case R.id.main_bg_buttonone:
			if(!is){
				// currentPage tells onRefresh and onLoadMore which type 2 list to drive; lastItem
				// is reset so the next load scrolls to the top.
				currentPage=1;
				lastItem=0;
				StringUtils.setBtnColor(btnViews, btn1, getActivity());
				frame.removeAllViews();
				frame.addView(genelMoney);
				// The totals are fetched again on each return to the overview.
				new Thread(runable).start();
			}
			break;
		case R.id.main_bg_buttontwo:
			if(!is){
				currentPage=2;
				lastItem=0;
				StringUtils.setBtnColor(btnViews, btn2, getActivity());
				setTotalView();
			}
			
			break;
		// zanzhu_btn and it_btn are wired to this listener only in the type 2 branch of
		// setTotalView.
		case R.id.zanzhu_btn:
			//充值赞助费
			if(!is){
				rechargeMoney(ZANZHU_RECHARGE);
			}
			break;
		case R.id.it_btn:
			if(!is){
				//充学院费
				rechargeMoney(IT_RECHARGE);
			}
			break;
		default:
			break;

		}

	}

	/**
	 * Builds the detail tab afresh: a new layout and a new adapter mean the list starts empty, and
	 * getData then loads using the current page counter.
	 */
	public void setTotalView() {
		frame.removeAllViews();
		if (type == 1) {
			genelAdapter=new GenelAdapter();
			getGeneltotalView();
			personListView = (SwipeMenuListView) genelTotal.findViewById(R.id.person_lstview);
			personListView.setPullLoadEnable(true);
			personListView.setPullRefreshEnable(true);
			personListView.setXListViewListener(this);
			personListView.setHeaderDividersEnabled(false);
			personListView.setFooterDividersEnabled(false);
			frame.addView(genelTotal);
			// The adapter is set only after the list's listeners are configured, and getData fills
			// it asynchronously.
			personListView.setAdapter(genelAdapter );			
			getData();
		} else if (type == 2) {
			getManagertotalView();
			// //获取球队财务中界面
			getManagerViews();
			teamListView.setPullLoadEnable(true);
			teamListView.setPullRefreshEnable(true);
			teamListView.setXListViewListener(this);
			teamListView.setHeaderDividersEnabled(false);
			teamListView.setFooterDividersEnabled(false);
			
			sponsorPay.setOnClickListener(this);
			itPay.setOnClickListener(this);
			managerAdapter=new ManagerAdapter();
			frame.addView(managerTotal);
			teamListView.setAdapter(managerAdapter);
			 // Opens the member's detail screen, passing the clicked Team_memberCaiw as the
			 // serializable extra "vip_finace".
			 teamListView.setOnItemClickListener(new OnItemClickListener() {

		            @Override
		            public void onItemClick(AdapterView<?> parent, View view,
		                    int position, long id) {

		            	Team_memberCaiw member = (Team_memberCaiw) parent.getAdapter().getItem(position);
		            	Intent  intent=new Intent(getActivity(),PersonMoneyDetailAcitivity.class);
		            	Bundle  bundle=new Bundle();
		            	bundle.putSerializable("vip_finace", member);
		            	intent.putExtras(bundle);
		            	startActivity(intent);

		            }
		        });
			// getData loads the member rows, and runableHis loads the sponsorship and academy
			// totals in parallel.
			getData();
			new Thread(runableHis).start();
		}
	}

	/**
	 * Runs on the main thread through handler message 1; it expects map to hold the keys
	 * "Residual", "Revenue" and "Expenditure".
	 */
	public  void setMoneyData(){
		totalmoney.setText(map.get("Residual").toString());
		revenue.setText(map.get("Revenue").toString());
		expenditure.setText(map.get("Expenditure").toString());
	}
	/**
	 * The string concatenation shows a missing map value as the text "null" rather than failing;
	 * this runs through handler message 2.
	 */
	public void setZanzhuData(){
		zanzhuJiaofei.setText(zanzhu.get("maxdateIn") + "");
		zanzhuKoufei.setText(zanzhu.get("maxdateout") +"");
		zanzhuYue.setText(zanzhu.get("monye") + "");
		itJiaofei.setText(it.get("maxdateIn") + "");
		itKoufei.setText(it.get("maxdateout") + "");
		itYue.setText(it.get("monye") + "");
	}
	/**
	 * Needs centerText, btn1 and btn2, so it may only run after getViews.
	 */
	public void getGeneltitleView() {
		centerText.setText("球队财务");
		btn1.setText("球队财务概况");
		btn2.setText("个人财务");
	}

	/**
	 * Only inflates; getViews must run afterwards to look up its text views and list.
	 */
	public void getGenelMoneyView() {
		genelMoney = LayoutInflater.from(getActivity()).inflate(
				R.layout.myteam_finance_total, null);
	}

	/**
	 * Also binds txtCurrentMoney, which GenelAsynctask fills with the balance from "data2".
	 */
	public void getGeneltotalView() {
		genelTotal = LayoutInflater.from(getActivity()).inflate(
				R.layout.myteam_finance_person, null);
		txtCurrentMoney = (TextView) genelTotal
				.findViewById(R.id.person_currentmoney);
	}

	public void getManagertitleView() {
		centerText.setText("球队财务管理");
		btn1.setText("球队财务概况");
		btn2.setText("球队财务明细");
	}

	public void getManagertotalView() {
		managerTotal = LayoutInflater.from(getActivity()).inflate(
				R.layout.myteam_manager_finance_detail, null);
	}

	

	/**
	 * Parameters for the type 2 member list: action "memberCaiw", the team, page managerPage, and
	 * strip fixed at "10".
	 */
	public List<NameValuePair> getManagerData() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action","memberCaiw"));
		params.add(new BasicNameValuePair("teamid", teamid));
		params.add(new BasicNameValuePair("page",managerPage+""));
		params.add(new BasicNameValuePair("strip","10"));
		return params;
	}

	/**
	 * Parameters for the type 1 record list: action "membersDeal", the team, the logged-in VIP's
	 * id, page genelPage, and strip "10".
	 */
	public List<NameValuePair> getGenelData() {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("action", "membersDeal"));
		param.add(new BasicNameValuePair("teamid",teamid));
		param.add(new BasicNameValuePair("vip_id",VIP_DATA.getInstance().getVip().getVip_id()+""));
		param.add(new BasicNameValuePair("page",genelPage+""));
		param.add(new BasicNameValuePair("strip","10"));
		return param;
	}

	/**
	 * A single task serves both roles, because GenelAsynctask branches on type itself.
	 */
	public void getData() {
		GenelAsynctask  task=new GenelAsynctask();
		task.execute();
	}

	/**
	 * 
	 * @param type
	 *            1为队长给队员充值，2为充纯学院，3为充赞助
	 */
	private void rechargeMoney(final int type) {
		// Opens a centered, focusable recharge popup; the background drawable lets it be dismissed
		// by touching outside it. The type argument is kept final for the confirm listener.
		View root=LayoutInflater.from(getActivity()).inflate(R.layout.myteam_finance_recharge, null);
		popup=new PopupWindow(root, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new ColorDrawable());
		popup.showAtLocation(root, Gravity.CENTER, 0, 0);
		final EditText editMoney=(EditText) root.findViewById(R.id.recharge_money);
		TextView cancelBtn=(TextView) root.findViewById(R.id.recharge_cancel);
		cancelBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		TextView confirm=(TextView) root.findViewById(R.id.recharge_confirm);
		confirm.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				boolean is=CommenTimeUtils.isContinueClick();
				if(!is){
					// Rejects text equal to "元" or blank text. Non-numeric input such as "abc"
					// fails parseDouble and stops with a toast, and "0" or "0.0" gives the zero
					// toast. A valid value such as "50" is stored as 50.0 and posted.
					if(("" + editMoney.getText()).equals("元")
							||(editMoney.getText().toString().trim().equals(""))
							||(editMoney.getText().toString().trim()==null)){
						Toast.makeText(getActivity(), "充值不能为空",Toast.LENGTH_LONG).show();
					}else{
						try {
							// Stored in the field rechargeMoney, because postRechargeData reads it
							// from there rather than from a parameter.
							rechargeMoney=Double.parseDouble(editMoney.getText().toString());
						} catch (Exception e) {
							Toast.makeText(getActivity(), "请正确填写充值数据",Toast.LENGTH_LONG).show();
							return;
						}
						if(rechargeMoney==0){
							Toast.makeText(getActivity(), "充值数不能为0元",Toast.LENGTH_LONG).show();
						}else{
							postRechargeData(type);
						}
					}
				}
			}
			
		});
		
	}

	/**
	 * Serializes a Team_tradingrecord with a new ObjectMapper and sends it as "tram_tr". Type 1
	 * uses action addTeam_AssetsT plus member_id, type 2 uses addTeam_AssetsQ, and type 3 uses
	 * addTeam_AssetsZ.
	 */
	public void postRechargeData(int type) {
		// 将数据封装对象Team_tradingrecord中
		Team_tradingrecord recharge = new Team_tradingrecord();
		recharge.setTeam_trdate(getTime);
		recharge.setTeam_trmoney(rechargeMoney);
		recharge.setTeamid(Integer.parseInt(teamid));
		recharge.setTeam_trcpuname(VIP_DATA.getInstance().getVip().getVip_name());
		recharge.setTeam_trname(rechargeName);
		// Stays null when serialization throws, and is then sent as a null parameter value.
		String str = null;
		// 把对象转为字符串
		ObjectMapper mp = new ObjectMapper();
		try {
			str = mp.writeValueAsString(recharge);
		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Any other type value leaves params empty, but the task still posts it.
		if (type == 1) {
			// 给球员充值
			params.clear();
			params.add(new BasicNameValuePair("action", "addTeam_AssetsT"));
			params.add(new BasicNameValuePair("tram_tr", str));
			params.add(new BasicNameValuePair("member_id", membber_id));
		} else if (type == 2) {
			// 给学院充值
			params.clear();
			params.add(new BasicNameValuePair("action", "addTeam_AssetsQ"));
			params.add(new BasicNameValuePair("tram_tr", str));

		} else if (type == 3) {
			// 给赞助充值
			params.clear();
			params.add(new BasicNameValuePair("action", "addTeam_AssetsZ"));
			params.add(new BasicNameValuePair("tram_tr", str));

		}
		
		 // The task shows a progress dialog; on success it reloads the active list and closes the
		 // popup.
		 PostRechargeAsytask task=new PostRechargeAsytask(params);
		 task.execute();

	}
	/**
	 * Resets the scroll target and the active list's page to 0, then reloads. Type 1 always
	 * reloads the personal list; type 2 chooses the team trade list or the member list by
	 * currentPage.
	 */
	@Override
	public void onRefresh() {
		lastItem=0;
		if(type==1){
		 genelPage=0;
		 getData();
		}else if(type==2){
			if(currentPage==1){
				financePage=0;
				TeamFinanceAsytask task=new TeamFinanceAsytask();
				task.execute();
			}else if(currentPage==2){
				managerPage=0;
			  	 getData();
			}
		}
	}


	/**
	 * Advances the active list's page and remembers its last index. For example, with 20 rows
	 * shown, lastItem becomes 19 and the next page is requested.
	 */
	@Override
	public void onLoadMore() {
		if(type==1){
			genelPage++;
			// genelAdapter exists only after the detail tab has been opened, because setTotalView
			// creates it.
			lastItem=genelAdapter.getList().size()-1;
			getData();
			}else if(type==2){
				if(currentPage==1){
					financePage++;
					lastItem=totalFinanceAdapter.getList().size()-1;
					TeamFinanceAsytask task=new TeamFinanceAsytask();
					task.execute();
				}else if(currentPage==2){
					managerPage++;
					lastItem=managerAdapter.getList().size()-1;
				  	 getData();
				}
			}
		
	}
	/**
	 * Ends the refresh and load-more animations after a personal-list load and sets the refresh
	 * label from "time4", or "" when it is unset.
	 */
	private void ongenelLoad() {
		personListView.resetHeaderHeight();
		personListView.stopRefresh();
		personListView.stopLoadMore();
		personListView.setRefreshTime(time.getString("time4", ""));
	}
	/**
	 * Unlike the other two, this does not set a refresh-time label.
	 */
	private void financelLoad() {
		teamFinanceView.resetHeaderHeight();
		teamFinanceView.stopRefresh();
		teamFinanceView.stopLoadMore();
	}
	/**
	 * Same as ongenelLoad, but for the type 2 member list.
	 */
	private void onmanagerLoad() {
		teamListView.resetHeaderHeight();
		teamListView.stopRefresh();
		teamListView.stopLoadMore();
		teamListView.setRefreshTime(time.getString("time4", ""));
	}
//财务明细适配器 总财务
	class FinanceAdapter extends AdapterBase {
		/**
		 * The list of trade records for the whole team. Paging goes through onLoadMore, so
		 * onReachBottom does nothing.
		 */
		@Override
		public void onReachBottom() {
			
		}
		@Override
		public View getExView(int position, View convertView, ViewGroup parent) {
			// The holder is kept in the row's tag, so recycled rows skip the findViewById calls.
			GenelFinance view = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.myteam_finance_person_item_listview, null);
				view = new GenelFinance();
				view.type = (TextView) convertView.findViewById(R.id.person_genre);
				view.money = (TextView) convertView.findViewById(R.id.person_money);
				view.record = (TextView) convertView.findViewById(R.id.person_record);
				view.date = (TextView) convertView.findViewById(R.id.person_date);
				convertView.setTag(view);
			} else {
				view = (GenelFinance) convertView.getTag();
			}
			// The adapter's list must hold Team_tradingrecordSon items, as appended by
			// TeamFinanceAsytask; any other element type fails this cast.
			Team_tradingrecordSon member = (Team_tradingrecordSon) getList().get(position);
			view.type.setText(member.getDealType_name());
			view.money.setText(member.getTeam_trmoney() + "");
			view.record.setText(member.getTeam_trcpuname());
			view.date.setText(StringUtils.getDate(member.getTeam_trdate()));
			return convertView;
		}
	}

	// 赞助详情
	class GenelAdapter extends AdapterBase {
		/**
		 * Uses the same row layout and holder as FinanceAdapter, but binds member_tradingrecordSon
		 * fields from GenelAsynctask.
		 */
		@Override
		public void onReachBottom() {
			
		}
		@Override
		public View getExView(int position, View convertView, ViewGroup parent) {
			GenelFinance view = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.myteam_finance_person_item_listview, null);
				view = new GenelFinance();
				view.type = (TextView) convertView.findViewById(R.id.person_genre);
				view.money = (TextView) convertView.findViewById(R.id.person_money);
				view.record = (TextView) convertView.findViewById(R.id.person_record);
				view.date = (TextView) convertView.findViewById(R.id.person_date);
				convertView.setTag(view);
			} else {
				view = (GenelFinance) convertView.getTag();
			}
			member_tradingrecordSon member = (member_tradingrecordSon) getList().get(position);
			view.type.setText(member.getDealType_name());
			view.money.setText(member.getMt_mony() + "");
			view.record.setText(member.getMt_trcpuname());
			view.date.setText(StringUtils.getDate(member.getMt_date()));
			return convertView;
		}
	}

	/**
	 * 交易记录列表项的控件
	 */
	public class GenelFinance {
		/**
		 * View holder shared by FinanceAdapter and GenelAdapter.
		 */
		public TextView type;
		public TextView money;
		public TextView record;
		public TextView date;
	}

	// 学院费详情
	class ManagerAdapter extends AdapterBase {

		/**
		 * Per-member rows with totals and a recharge button. The listener is set again on every
		 * bind, so a recycled row's button always refers to the member now shown.
		 */
		@Override
		public void onReachBottom() {
			
		}
		@Override
		public View getExView(int position, View convertView, ViewGroup parent) {
			ManagerFinance view = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.myteam_manager_finance_detailitem, null);
				view = new ManagerFinance();
				view.name = (TextView) convertView.findViewById(R.id.manager_name);
				view.jiaofei = (TextView) convertView.findViewById(R.id.it_jiaofei);
				view.koufei = (TextView) convertView.findViewById(R.id.it_koufei);
				view.yuer = (TextView) convertView.findViewById(R.id.it_yuer);
				view.recharge = (Button) convertView.findViewById(R.id.its_btn);
				convertView.setTag(view);
			}  else {
				view = (ManagerFinance) convertView.getTag();
			}
			final Team_memberCaiw member = (Team_memberCaiw) getList().get(position);
			// The button is made non-focusable so that row clicks still reach the list's item
			// click listener.
			view.recharge.setFocusable(false);
			view.recharge.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean is=CommenTimeUtils.isContinueClick();
					if(!is){
						// These fields must be set before rechargeMoney, because postRechargeData
						// reads them when the recharge is confirmed.
						rechargeName = member.getVip_name();
						membber_id = member.getMember_id() + "";
						rechargeMoney(PERSON_RECHARGE);
					}
				}

			});
			view.name.setText(member.getVip_name());
			view.jiaofei.setText(member.getMaxInMoney() + "");
			view.koufei.setText(member.getMaxOutMoney() + "");
			view.yuer.setText(member.getMember_Assets()+"" );
			return convertView;
		}
	}

	/**
	 * Row holder for ManagerAdapter, including its recharge button.
	 */
	public class ManagerFinance {
		public TextView name;
		public TextView jiaofei;
		public TextView koufei;
		public TextView yuer;
		public Button recharge;
	}
	/**
	 * 获取财务信息
	 */
	class TeamFinanceAsytask extends AsyncTask<Integer, Integer, Boolean> {
		/**
		 * Loads page financePage of the team's trade records. A "state" of "0" or any JSON or IO
		 * exception makes it return false.
		 */
		List<Team_tradingrecordSon>  list=null;
		@Override
        protected Boolean doInBackground(Integer... params) {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action", "getTeam_tradingrecord"));
			param.add(new BasicNameValuePair("teamid",MyteamManagerActivity.TEAMINFO.getTeamid() + ""));
			param.add(new BasicNameValuePair("page",financePage+""));
			param.add(new BasicNameValuePair("strip", "10"));
			ObjectMapper mapper = ObjecMapperUtils.getInstance().objectMapper;
			JSONObject js;
			try {
				// The HTTP post runs in doInBackground, off the main thread.
				js = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(getActivity(), HttpRequestUtils.url, param));
				String str = js.get("state").toString();
				if (str.equals("0")) {
					return false;
				}
				JavaType javaType = mapper.getTypeFactory()
						.constructParametricType(List.class, Team_tradingrecordSon.class);
				list = mapper.readValue(js.getString("data"), javaType);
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
	            // The loading indicators are stopped before the result is checked, so they also
	            // end on failure.
	            financelLoad();
	            if (result) {
	            	// Page 0 replaces the rows and later pages append. On failure the page is
	            	// stepped back, e.g. from 2 to 1, so the next load-more asks for page 2 again.
	            	if(financePage==0){
	            		totalFinanceAdapter.clear();
	            	}
	            	totalFinanceAdapter.appendToList(list);
	            	teamFinanceView.setSelection(lastItem);
	            }else{
	            	if(financePage != 0 )
	            	financePage-- ;
	            }
	        }

	}
	/**
	 * 成员赞助
	 */
	 class GenelAsynctask extends AsyncTask<Integer, Integer, Boolean> {
		 /**
		  * Loads the detail list for the active role, reading the outer type field. Type 1 fills
		  * list from "data1" and currentMoney from "data2"; type 2 fills memberCaiw from "data".
		  * Any other type returns false.
		  */
		 List<member_tradingrecordSon> list=null;
		 List<Team_memberCaiw>  memberCaiw=null;
		 double  currentMoney=0;
		@Override
        protected Boolean doInBackground(Integer... params) {
            try {
            	if(type==1){
                JSONObject js = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(getActivity(), HttpRequestUtils.url, getGenelData()));
                String str = js.get("state").toString();
                if (str.equals("0")) {
                    return false;
                }else{
                	JavaType javaType = mapper.getTypeFactory()
    						.constructParametricType(List.class, member_tradingrecordSon.class);
                	list = mapper.readValue(js.getString("data1"), javaType);
                	// The balance is parsed as a double and shown as text, e.g. "12.5" appears as
                	// 12.5.
                	currentMoney=Double.parseDouble(js.getString("data2")+"");
                	 return true;
                }
            	}else if(type==2){
            		 JSONObject js = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(getActivity(), HttpRequestUtils.url, getManagerData()));
                     String str = js.get("state").toString();
                     if (str.equals("0")) {
                         return false;
                     }else{
                    	
                     	JavaType javaType = mapper.getTypeFactory()
         						.constructParametricType(List.class, Team_memberCaiw.class);
                     	memberCaiw = mapper.readValue(js.getString("data"), javaType);
                     	  return true;
                     }
            	}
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
	            // Each branch ends its own list's indicators, then clears on page 0, appends, and
	            // scrolls to lastItem, or steps the page back on failure.
	            if(type==1){
	            	ongenelLoad();
	            if (result) {
	            	if(genelPage==0){
	            		genelAdapter.clear();
	            	}
	            	txtCurrentMoney.setText(currentMoney+"");
	            	genelAdapter.appendToList(list);
	            	personListView.setSelection(lastItem);
	             }else{
	            	 if(genelPage != 0)
	            	 genelPage-- ;
	            }
	            }else if(type==2){
	            	onmanagerLoad();
	            	 if (result) {
	                 	if(managerPage==0){
	                 		managerAdapter.clear();
	                 	}
	                 	managerAdapter.appendToList(memberCaiw);
	                 	teamListView.setSelection(lastItem);
	                 	// After each successful member page, the sponsorship and academy totals
	                 	// are fetched again as well.
	                 	new Thread(runableHis).start();
	                 }else{
	                	 if(managerPage != 0)
	                 	managerPage-- ;
	                 }
	            }
	        }

	}
	 //充值的异步任务
	 class PostRechargeAsytask extends AsyncTask<Integer, Integer, Boolean> {
		 /**
		  * Posts a prepared recharge parameter list and reports only whether "state" was something
		  * other than "0".
		  */
		 List<NameValuePair> param=null;
		 public PostRechargeAsytask(List<NameValuePair> params){
			 param=params;
		 }
		@Override  
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = LoadProgressDialog.loadDialog("温馨提示",
						"正在提交数据", getActivity());
				dialog.show();
		}
	
		@Override
        protected Boolean doInBackground(Integer... params) {
            try {
                JSONObject js = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(getActivity(), HttpRequestUtils.url, param));
                String str = js.get("state").toString();
                if (str.equals("0")) {
                    return false;
                }else{
                	return true;
                }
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
	            // The dialog is cancelled before the result is checked, so it closes on success
	            // and on failure alike.
	            dialog.cancel();
	            if (result) {
	            	// On success the active list reloads from page 0; on failure the popup stays
	            	// open with the amount still entered.
	            	onRefresh();
	            	popup.dismiss();
	            }else{
	            	Toast.makeText(getActivity(), "充值失败",Toast.LENGTH_LONG).show();
	            }
	        }

	}
		
	//得到历史赞助费(老板的)，历史学院充值费(老板的)
		
		Runnable runableHis = new Runnable() {

			// Runs on a plain Thread and posts action "maxoutIn". It passes data1 and data2 to the
			// main thread through handler message 2, and sends no message on failure.
			@SuppressWarnings({ "unchecked" })
			@Override
			public void run() {
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.clear();
					params.add(new BasicNameValuePair("action", "maxoutIn"));
					params.add(new BasicNameValuePair("teamid", teamid));
					new UrlEncodedFormEntity(params);
					JSONObject js = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(getActivity(), HttpRequestUtils.url,params));
					if (!js.get("state").toString().equals("0")) {
						zanzhu=mapper.readValue(js.getString("data1"), Map.class);
						it=mapper.readValue(js.getString("data2"), Map.class);
						handler.sendEmptyMessage(2);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		/**
		 * Created with the no-argument constructor during fragment construction, so it handles
		 * messages on that thread's looper. This class sends only 1 and 2, which update the
		 * overview totals and the sponsorship and academy totals.
		 */
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					setMoneyData();
				} else if (msg.what == 2) {
					setZanzhuData();
				} else {
					Toast.makeText(getActivity(), "\ufffd\u07b7\ufffd\ufffd\ufffd\u0221\ufffd\ufffd\ufffd", Toast.LENGTH_LONG).show();
				}
			}

		};
		/**
		 * Runs on a plain Thread and posts action "teamRER". When "state" is not "0", it parses
		 * "data" into map and sends message 1; otherwise it sends nothing.
		 */
		Runnable runable = new Runnable() {
			@SuppressWarnings({ "unchecked" })
			@Override
			public void run() {
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.clear();
					params.add(new BasicNameValuePair("action", "teamRER"));
					params.add(new BasicNameValuePair("teamid", teamid));
					new UrlEncodedFormEntity(params);
					JSONObject js = new JSONObject(CustomHttpClient
							.PostFromWebByHttpClient(getActivity(),
									HttpRequestUtils.url, params));
					if (!js.get("state").toString().equals("0")) {
						// Writes the raw "data" payload to standard output before parsing it.
						System.out.println(js.getString("data"));
						map=mapper.readValue(js.getString("data"), Map.class);
						handler.sendEmptyMessage(1);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
}
