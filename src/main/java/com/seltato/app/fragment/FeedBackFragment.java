/*
 * Feedback form: onCreateView inflates the layout and wires the submit button, then, when user is
 * null, passes LoginActivity to gotoActivity and finishes the host activity. A click sends the
 * trimmed text with user.getId() through TRequest.feedBack. A reply whose code passes checkStatus
 * closes the activity, any other code shows the reply's msg, and parse errors or network failure
 * show a retry toast.
 */
package com.seltato.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.seltato.app.LoginActivity;
import com.seltato.app.R;
import com.seltato.app.bean.BaseResult;
import com.seltato.app.request.TRequest;
import com.solmetia.exception.HttpException;
import com.solmetia.http.ResponseInfo;
import com.solmetia.http.callback.RequestCallBack;
import com.solmetia.utils.ToastUtil;

/**
 * 反馈
 * */
public class FeedBackFragment extends TFragment {

	private View feedBackView;
	private TextView tv_fb_content;
	private Button submit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		feedBackView = inflater.inflate(R.layout.fragment_feedback, null);

		// initView runs before the login check, so the listener is attached even when the fragment
		// is about to close.
		initView();

		if (user == null) {
			gotoActivity(LoginActivity.class, null);
			getActivity().finish();
		}

		return feedBackView;
	}

	private void initView() {
		tv_fb_content = (TextView) feedBackView.findViewById(R.id.tv_fb_content);
		submit = (Button) feedBackView.findViewById(R.id.submit);
		
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				// Trimming first means that text made only of spaces is refused with the prompt
				// toast instead of being sent.
				if (!tv_fb_content.getText().toString().trim().equals("")) {
					sendFeedBackContent(tv_fb_content.getText().toString().trim(), user.getId());
				} else {
					ToastUtil.showShort(getActivity(), "请填写您的建议...");
				}
			}
		});
	}

	private void sendFeedBackContent(String text,String uid) {
		TRequest.feedBack(text, uid, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					BaseResult br = TRequest.fastParse(responseInfo.result);
					if (BaseResult.checkStatus(br.getCode())) {
						ToastUtil.showShort(getActivity(), "反馈成功");
						getActivity().finish();
					} else {
						ToastUtil.showShort(getActivity(), br.getMsg());
					}
				} catch (Exception e) {
					ToastUtil.showShort(getActivity(), "反馈失败，请稍后重试...");
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtil.showShort(getActivity(), "反馈失败，请稍后重试...");
			}
		});
	}
}
