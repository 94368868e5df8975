/*
 * Feeds a ListView of chat messages. Each row uses a right-hand layout when the message's family
 * member user id equals the logged-in user's id, and a left-hand layout otherwise. A row shows the
 * send time, an avatar loaded through Glide, either text or a voice bubble, a send-status
 * indicator and a name. Every voice row shares one MediaPlayer. curPlayIndex marks the row whose
 * voice icon animates; playback completion or failure sets it back to -1 and redraws the list.
 * setStatusId, setNick and setArrayList change state from outside and redraw.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.bean.ChatMessageBean;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ChatMsgViewAdapter extends BaseAdapter {
	private List<ChatMessageBean> coll;
	private LayoutInflater mInflater;
	IChatMsgListener iChatMsgListener;//发送失败点击监听器
	/**
	 * Name shown on the current user's own rows; it stays null until setNick is called.
	 */
	private String nick;
	/**
	 * One player serves every row, so starting a voice in any row stops whatever was playing.
	 */
	private MediaPlayer mMediaPlayer = new MediaPlayer();
	private RequestOptions options;
	/**
	 * Row position of the voice being played, or -1 for none. Because it is a position, it must
	 * shift when rows are inserted ahead of it.
	 */
	private int curPlayIndex = -1;

	public interface IMsgViewType {
		int IMVT_COM_MSG = 0;
		int IMVT_TO_MSG = 1;
	}

	public ChatMsgViewAdapter(Context context, List<ChatMessageBean> coll,IChatMsgListener iChatMsgListener) {
		this.coll = coll;
		this.iChatMsgListener = iChatMsgListener;
		mInflater = LayoutInflater.from(context);
		options = new RequestOptions()
				.fitCenter()
				.placeholder(R.drawable.bbzl_icon_touxiang)
				.error(R.drawable.bbzl_icon_touxiang);
	}

	/**
	 * Replaces the whole list. When a voice is marked and position is positive, the mark moves
	 * down by position. For example, if row 3 is playing and 10 items come in front, curPlayIndex
	 * becomes 13, so the same message keeps its animation. A position of 0 or less leaves the mark
	 * unchanged.
	 */
	public void setArrayList(List<ChatMessageBean> coll,int position) {
		if (curPlayIndex != -1 && position > 0) {
			curPlayIndex = curPlayIndex + position;
		}
		this.coll = coll;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return coll.size();
	}

	@Override
	public Object getItem(int position) {
		return coll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns 1 (IMVT_TO_MSG) for the user's own messages and 0 for others, including null
	 * entries. ListView only hands back a recycled view of the same type, which keeps right and
	 * left layouts from being mixed in getView.
	 */
	@Override
	public int getItemViewType(int position) {
		int type;
		ChatMessageBean entity = coll.get(position);
		if(entity!=null){
			if(!TextUtils.isEmpty(entity.getFamilymember().getUserid()) && entity.getFamilymember().getUserid().equals(MainApplication.getInstance().getUserInfo().getUserId())){
				type = IMsgViewType.IMVT_TO_MSG;
			}else {
				type = IMsgViewType.IMVT_COM_MSG;
			}
		}else {
			type = IMsgViewType.IMVT_COM_MSG;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover both values that getItemViewType can return.
		return 2;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChatMessageBean entity = coll.get(position);
		ViewHolder viewHolder = null;
		// The side is chosen only when inflating. A reused convertView already matches because of
		// the view type.
		if (convertView == null) {
			if (!TextUtils.isEmpty(entity.getFamilymember().getUserid()) && entity.getFamilymember().getUserid().equals(MainApplication.getInstance().getUserInfo().getUserId())) {
				convertView = mInflater.inflate(R.layout.chatting_item_msg_text_right, null);
			}else {
				convertView = mInflater.inflate(R.layout.chatting_item_msg_text_left, null);
			}

			viewHolder = new ViewHolder();
			viewHolder.tvSendTime = convertView.findViewById(R.id.tv_sendtime);
			viewHolder.tvUserName = convertView.findViewById(R.id.tv_username);
			viewHolder.tvContent = convertView.findViewById(R.id.tv_chatcontent);
			viewHolder.tvTime = convertView.findViewById(R.id.tv_time);
			viewHolder.headView = convertView.findViewById(R.id.iv_userhead);
			viewHolder.ivVoice = convertView.findViewById(R.id.iv_chatvoice);
			viewHolder.ivStatus = convertView.findViewById(R.id.iv_status);
			viewHolder.llVoice = convertView.findViewById(R.id.ll_voice);
			viewHolder.pbTalk = convertView.findViewById(R.id.progressbar_talk);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tvSendTime.setText(entity.getCreatetime());
		// Spaces in the icon URL become %20. An empty icon loads the default avatar explicitly, so
		// a recycled ImageView does not keep the previous row's picture.
		if (!TextUtils.isEmpty(entity.getFamilymember().getFamilymembericon())) {
			String url = entity.getFamilymember().getFamilymembericon().replace(" ", "%20");
			Glide.with(MainApplication.getInstance())
					.load(url)
					.apply(options)
					.into(viewHolder.headView);
		} else {
			Glide.with(MainApplication.getInstance())
					.load(R.drawable.bbzl_icon_touxiang)
					.apply(options)
					.into(viewHolder.headView);
		}

		// The playing row gets the side-specific animation, and it is started. Every other row
		// gets the static icon, which also resets a recycled row that was animating.
		if (curPlayIndex == position) {
			if (!TextUtils.isEmpty(entity.getFamilymember().getUserid()) && entity.getFamilymember().getUserid().equals(MainApplication.getInstance().getUserInfo().getUserId())) {
				viewHolder.ivVoice.setImageResource(R.drawable.play_voice_animation_right);
			} else {
				viewHolder.ivVoice.setImageResource(R.drawable.play_voice_animation);
			}
			// The cast depends on both animation drawables being AnimationDrawable resources.
			AnimationDrawable mAnimationDrawable = (AnimationDrawable) viewHolder.ivVoice.getDrawable();
			mAnimationDrawable.start();
		} else {
			if (!TextUtils.isEmpty(entity.getFamilymember().getUserid()) && entity.getFamilymember().getUserid().equals(MainApplication.getInstance().getUserInfo().getUserId())) {
				viewHolder.ivVoice.setImageResource(R.drawable.bai_4);
			} else {
				viewHolder.ivVoice.setImageResource(R.drawable.icon_yuying4);
			}
		}

		if (entity.getStatus() == 1) {//发送失败
			viewHolder.ivStatus.setVisibility(View.VISIBLE);
			viewHolder.pbTalk.setVisibility(View.GONE);
		} else if (entity.getStatus() == 0) {//已成功
			viewHolder.ivStatus.setVisibility(View.GONE);
			viewHolder.pbTalk.setVisibility(View.GONE);
		} else if (entity.getStatus() == 2){//发送中
			viewHolder.pbTalk.setVisibility(View.VISIBLE);
			viewHolder.ivStatus.setVisibility(View.GONE);
		}
		//点击发送失败图标
		viewHolder.ivStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (iChatMsgListener != null) {
					iChatMsgListener.failedClick(entity);
				}
			}
		});
		// Record type value 4 shows the voice bubble instead of text. Text rows clear any compound
		// drawable left on a recycled TextView.
		if (entity.getRecordtype().getValue() == 4) {
			//语音
			viewHolder.tvContent.setText("");
			viewHolder.tvContent.setVisibility(View.GONE);
			viewHolder.llVoice.setVisibility(View.VISIBLE);
		}else {
			viewHolder.tvContent.setVisibility(View.VISIBLE);
			viewHolder.llVoice.setVisibility(View.GONE);
			viewHolder.tvContent.setText(entity.getRecorddata());
			viewHolder.tvContent.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
		}
		//点击文字播放音频
		viewHolder.tvContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Plays only when the URL is non-empty and Utils.isFastClick() returns true. This
				// path does not set curPlayIndex, so no icon animates.
				if (!TextUtils.isEmpty(entity.getVoiceurl()) && Utils.isFastClick()) {
					//播放
					playMusic(entity.getVoiceurl());
				}
			}
		});

		// Acts as a toggle. Tapping the playing row clears the mark and stops playback. Tapping
		// any other row marks it, even when it has no voice URL, and then redraws so the old row's
		// animation stops.
		viewHolder.ivVoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (Utils.isFastClick()) {
					if (curPlayIndex == position) {
						curPlayIndex = -1;
						stop();
					}else {
						curPlayIndex = position;
						if (!TextUtils.isEmpty(entity.getVoiceurl())){
							playMusic(entity.getVoiceurl());
						}
						notifyDataSetChanged();
					}
				}
			}
		});

		// The long press is consumed with no action; returning true keeps it from going on to
		// other long-click handling.
		viewHolder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

		// Own rows show the nick given to setNick. Other rows show the sender's nickname from the
		// message.
		if (!TextUtils.isEmpty(entity.getFamilymember().getUserid()) && entity.getFamilymember().getUserid().equals(MainApplication.getInstance().getUserInfo().getUserId())) {
			viewHolder.tvUserName.setText(nick);
		} else {
			viewHolder.tvUserName.setText(entity.getFamilymember().getNickname());
		}

		return convertView;
	}

	public interface IChatMsgListener{
		void failedClick(ChatMessageBean entity);
	}

	static class ViewHolder {
		public TextView tvSendTime;
		public TextView tvUserName;
		public TextView tvContent;
		public LinearLayout llVoice;
		public TextView tvTime;
		public RoundedImageView headView;
		public ImageView ivStatus;
		public ImageView ivVoice;
		public ProgressBar pbTalk;
	}

	/**
	 * Called from the click handlers after the caller has set curPlayIndex. The mark is cleared
	 * only by the completion listener or the catch block below.
	 */
	private void playMusic(String voiceurl) {
		try {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.reset();//把各项参数恢复到初始状态
			mMediaPlayer.setDataSource(voiceurl);
			// The source buffers in the background and playback starts once it is ready. A
			// failure clears the playing mark.
			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();//开始播放
				}
			});
			mMediaPlayer.prepareAsync(); // 进行缓冲
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {  //监听当前语音播放完毕，然后将动画停止，并且修改标志位。
				@Override
				public void onCompletion(MediaPlayer mp) {
					curPlayIndex = -1;
					notifyDataSetChanged();
				}
			});

		} catch(Exception e) {
			e.printStackTrace();
			curPlayIndex = -1;
			notifyDataSetChanged();
		}
	}

	/**
	 * Halts playback and resets the player, but leaves curPlayIndex as it is. The icon click
	 * handler clears the mark first; any other caller keeps the marked row's animation running.
	 */
	public void stop() {
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
		}
		mMediaPlayer.reset();
		notifyDataSetChanged();
	}

	/**
	 * Finds the first message whose sendId matches, sets its status and redraws. The same object
	 * goes back at index i, so the list order does not change. With no match, the list is only
	 * redrawn.
	 */
	public void setStatusId(int sendID, int status) {
		for (int i = 0; i < coll.size(); i++) {
			ChatMessageBean chatMessageBean = coll.get(i);
			if (chatMessageBean.getSendId() == sendID) {
				//更新该条目的状态
				coll.remove(i);
				chatMessageBean.setStatus(status);
				coll.add(i, chatMessageBean);
				break;
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Redraw so own rows pick up the new name.
	 */
	public void setNick(String nick) {
		this.nick = nick;
		notifyDataSetChanged();
	}

}
