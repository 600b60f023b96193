/*
 * Menu screen with three rows, each opening a different history screen. All three rows share this
 * fragment as their click listener, and onClick picks the target activity from the view id.
 */
package com.bj.syy.frag;

import android.content.Intent;
import android.view.View;

import com.bj.syy.LishiHlxSelectActivity;
import com.bj.syy.LishiNibianDownloadActivity;
import com.bj.syy.LishiXbDownloadActivity;
import com.bj.syy.R;

public class LishiFrag extends BaseFrag{


	public static LishiFrag getInstance(){
		return new LishiFrag();
	}
	@Override
	public int getLayoutId() {
		return R.layout.frag_lishi;
	}

	@Override
	public void initView() {

	}
	@Override
	public void initListener() {
		super.initListener();
		// Registering the fragment itself routes these clicks into onClick below.
		findViewById(R.id.ll_xiang).setOnClickListener(this);
		findViewById(R.id.ll_ni).setOnClickListener(this);
		findViewById(R.id.ll_hui).setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		// Ids not listed below match no case, so the base class handler is their only effect.
		super.onClick(view);
		switch (view.getId()){
			case R.id.ll_xiang:
				Intent in=new Intent(getActivity(), LishiXbDownloadActivity.class);
				startActivity(in);
				break;
			case R.id.ll_ni:
				Intent in1=new Intent(getActivity(), LishiNibianDownloadActivity.class);
				startActivity(in1);
				break;
			case R.id.ll_hui:
				Intent in2=new Intent(getActivity(), LishiHlxSelectActivity.class);
				startActivity(in2);
				break;
		}
	}
}
