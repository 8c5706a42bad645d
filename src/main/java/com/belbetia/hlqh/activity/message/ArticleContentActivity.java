/*
 * Shows one article's rich text body. getData reads the article id, user id and session id from
 * the launching Intent and passes them to getArticleContent. That method sends articleId and
 * userId as request options, with the user and session ids in a separate session map. onNext only
 * stores the returned body in the content field, and onCompleted then renders it as HTML, so the two
 * callbacks share that field and rely on onNext running first.
 */
package com.belbetia.hlqh.activity.message;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.base.BaseActivity;
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.response.ArticleResponse;
import com.belbetia.hlqh.utils.URLImageParser;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 文章内容页
 */
public class ArticleContentActivity extends BaseActivity {

	private TextView tv_rich_text;

	/**
	 * Holds the HTML body from the last successful response; it stays null when the status isn't
	 * "200", so onCompleted then renders nothing.
	 */
	private String content = null;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_content);
	}

	@Override
	protected void findViewById() {
		tv_rich_text = (TextView) findViewById(R.id.tv_rich_text);
	}

	@Override
	protected void getData() {
		String id = getIntent().getStringExtra("id");
		String user_id = getIntent().getStringExtra("user_id");
		String session_id = getIntent().getStringExtra("session_id");
		getArticleContent(id, user_id, session_id);

	}

	private void getArticleContent(String id, String user_id, String session_id) {
		Map<String, String> options = new HashMap<>();
		Map<String, String> sessionMap = new HashMap<>();
		options.put("articleId", id);
		options.put("userId", user_id);
		sessionMap.put("user_id", user_id);
		sessionMap.put("session_id", session_id);
		Subscriber<ArticleResponse> subscriber = new Subscriber<ArticleResponse>() {
			@Override
			public void onStart() {
				super.onStart();
				showDialog(ArticleContentActivity.this);
			}

			@Override
			public void onCompleted() {
				// 自定义Html解析
				if (!TextUtils.isEmpty(content)) {
					// Reached only when onNext stored a non-empty body; Html.fromHtml asks this
					// getter for a Drawable for each img tag, and the getter is handed the
					// TextView being filled.
					URLImageParser imageGetter = new URLImageParser(ArticleContentActivity.this, tv_rich_text);
					tv_rich_text.setText(Html.fromHtml(content, imageGetter, null));
					SystemClock.sleep(400);
					tv_rich_text.setVisibility(View.VISIBLE);
				}
				// Runs on both sides of the check, so an empty body still dismisses the dialog
				// opened in onStart.
				closeDialog();

			}

			@Override
			public void onError(Throwable e) {
				Log.d("fan", "onError() returned: " + e);
				// onError ends the stream in place of onCompleted, so the dialog must be closed
				// here too; content is not rendered.
				closeDialog();
			}

			@Override
			public void onNext(ArticleResponse response) {
				// A not-logged-in reply shows its message once.
				if ("NOT_LOGGED_IN".equals(response.getCode())) {
					Toast.makeText(ArticleContentActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
				} else if ("200".equals(response.getStatus())) {
					content = response.getData().getContent();
				} else {
					Toast.makeText(ArticleContentActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
				}

			}
		};
		HttpMethods.getInstance().getArticleContent(subscriber, options, sessionMap);
	}

	@Override
	protected void setData() {
		((TextView) findViewById(R.id.mTitle)).setText(R.string.message);
	}

	@Override
	protected void setOnClickListener() {

	}

}
