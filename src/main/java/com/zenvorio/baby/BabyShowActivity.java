/*
 * Shows a swipeable full-screen gallery of the Athlete_pc pictures passed in the launching Intent,
 * starting at the passed position. onCreate binds the views, then initData builds one empty
 * ImageView page per entry and loads only the starting picture, then setOnClickListener wires the
 * arrows and a page listener that loads each picture when its page is selected. The field current
 * is shared by the page listener and both arrow handlers, so swipes and arrow taps stay in step;
 * tapping the background view closes the screen.
 */
package com.zenvorio.baby;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.altabex.adapter.ViewPagerAdapter;
import com.altabex.app.R;
import com.altabex.entitys.Athlete_pc;
import com.altabex.net.HttpRequestUtils;
import com.altabex.util.BitmapWorkerTask;
import com.altabex.util.ExitApplication;

import java.util.ArrayList;
import java.util.List;

public class BabyShowActivity extends Activity{
     private ImageView imagePrev,imageNext;
     private View view;
     private ViewPager viewPager;
     /**
      * Index of the page on screen; written by onPageSelected and the arrow handlers, read to
      * decide which arrows show.
      */
     private int current;
     /**
      * One ImageView per list entry in list order, so pager index i shows list entry i.
      */
     private ArrayList<View> listView=new ArrayList<View>();
     ViewPagerAdapter vAdapter;
     private List<Athlete_pc> list;
     
    
     @Override
     protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.baby_show);
	  ExitApplication.getInstance().addActivity(this);
	  // getViews must come first because initData and setOnClickListener use the views it finds.
	  getViews();//获取控件对象
	  initData();
	  setOnClickListener();
     }

     /**
      * 获取控件对象
      */
     public void getViews(){
	  imagePrev=(ImageView)findViewById(R.id.prev);
	  imageNext=(ImageView)findViewById(R.id.next);
	  viewPager=(ViewPager)findViewById(R.id.person_viewpager);
	  view=(View)findViewById(R.id.baby_bg);
     }
	 

     public void initData(){
    	 Intent intent = getIntent();
    	 // The "baby_show" extra must hold a List of Athlete_pc; without it list is null and the
    	 // loop below cannot run.
    	 list= (List<Athlete_pc>) intent.getSerializableExtra("baby_show");
    	 current=intent.getIntExtra("position", 0);
    	 // Pages start empty; pictures are fetched only when their page is selected.
    	 for(int i=0;i<=list.size()-1;i++){
    		 ImageView image=new ImageView(this);
   	  		ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
   	  		image.setLayoutParams(params);
   	  		image.setScaleType(ImageView.ScaleType.FIT_XY);
   	  		listView.add(image);
    	 }
    	 vAdapter = new ViewPagerAdapter(listView);
    	 viewPager.setAdapter(vAdapter);
    	 viewPager.setCurrentItem(current);
    	 // The page listener is attached later, so it does not fire for this setCurrentItem; the
    	 // starting picture is loaded here directly.
    	 ImageView iamge=(ImageView)listView.get(current);
   	  	BitmapWorkerTask task = new BitmapWorkerTask(this,iamge,false);
   	  	task.loadBitmap(HttpRequestUtils.url_img+list.get(current).getPc_path(), iamge);
     }

     /**
      * 设置点击事件及翻页监听
      */
     public void setOnClickListener(){
	  view.setOnClickListener(new View.OnClickListener() {
	   public void onClick(View arg0) {
	    finish();
	   }
	  });
	  // With 5 items and position 4 only the next arrow is hidden; with position 0 only the
	  // previous arrow is hidden.
	  if(current==list.size()-1){
		  imageNext.setVisibility(View.GONE);
	  }else if(current==0){
		  imagePrev.setVisibility(View.GONE);
	  }else{
		  imagePrev.setVisibility(View.VISIBLE);
		  imageNext.setVisibility(View.VISIBLE);
	  }
	  viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	   @Override
	   public void onPageSelected(int position) {
		   // keep the button position in step with swipes
		   current=position;
		   if(position==list.size()-1){
			   imageNext.setVisibility(View.GONE);
			   imagePrev.setVisibility(View.VISIBLE);
		   }else if(position==0){
			   imagePrev.setVisibility(View.GONE);
			   imageNext.setVisibility(View.VISIBLE);
		   }else{
			   imagePrev.setVisibility(View.VISIBLE);
			   imageNext.setVisibility(View.VISIBLE);
		   }
		   ImageView iamge=(ImageView)listView.get(position);
       	  	BitmapWorkerTask task = new BitmapWorkerTask(BabyShowActivity.this,iamge,true);
       	  	task.loadBitmap(HttpRequestUtils.url_img+list.get(position).getPc_path(), iamge);
	   }
	   @Override
	   public void onPageScrolled(int arg0, float arg1, int arg2) {
		   
	   }
	   @Override
	   public void onPageScrollStateChanged(int arg0) {
		   
	   }
	  });
	  imagePrev.setOnClickListener(new View.OnClickListener() {
	   public void onClick(View arg0) {
		   // setCurrentItem triggers onPageSelected, which sets current to the same value and
		   // refreshes the arrows.
		   if (current > 0) {
				current--;
			   viewPager.setCurrentItem(current);
			  }else{
				  viewPager.setCurrentItem(0);
			  }
	   }
	  });
	  imageNext.setOnClickListener(new View.OnClickListener() {
	   public void onClick(View arg0) {
		   if (current < list.size()-1) {
			   current++;
			   viewPager.setCurrentItem(current);
			  }else{
				  viewPager.setCurrentItem(list.size()-1);
			  }
	   }
	  });
     }
 
    
     
    
}
