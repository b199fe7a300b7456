/*
 * Binds a paged list of feed entries to recycled rows and turns taps on them into handler messages
 * or activity starts. getView gets the row holder from the convertView tag and hides every media
 * section. It then shows the section for the entry's type, or hands type 400 entries to
 * isTopicPush to be drawn as a topic banner. Video playback works through the per-entry playVideo
 * flag: the play button sets it and rebinds, and the next bind clears it and starts the download.
 * setList records the visible range so the shared video view can be stopped once its row leaves
 * the screen.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicContentClickSpan;
import cn.pelderix.meetoftuhao.bean.DynamicTopicPush;
import cn.pelderix.meetoftuhao.bean.PhoneInfo;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.view.DynamicItemView;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.DownLoadVideoProgress;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.cache.SharedPrefs;
import frame.view.RefreshListView;
import frame.view.OnMyScrollStateChangedListener;
import frame.view.OnMyScrollListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class DynamicAdapter extends PageListAdapter<Dynamic> {

	/**
	 * Screen metrics taken from MyApplication at construction; its screen width sizes the square
	 * media area and the picture strip.
	 */
	private PhoneInfo info;
	/**
	 * Holder of the row currently being bound. It is reassigned on every getView call and read by
	 * isTopicPush, so isTopicPush is only valid during a getView call.
	 */
	private DynamicItemView itemView;
	private Handler handler;
	/**
	 * Side length of each thumbnail in the multi-picture strip, computed once in the constructor.
	 */
	private int hlvHeight;
	/**
	 * First visible item and visible item count from the latest scroll callback, kept for the idle
	 * check in setList.
	 */
	private int pFirst;
	private int pCount;
	public RefreshListView listView;

    /**
     * Non-null only when the adapter lives in DynamicTopicActivity.
     */
    private String curTopicTip;

	public DynamicAdapter(Context context, Handler handler, PageList<Dynamic> pageList, String pageFlag) {
		super(context, pageList, pageFlag);
		this.handler = handler;
		info = MyApplication.phoneInfo;
		// Four thumbnails fit in the width left after a 78-unit inset, plus 2 units. For example,
		// with width 1080, getDensityInt(78) = 234 and getDensityInt(2) = 6: (1080 - 234) / 4 =
		// 211 by integer division, and 211 + 6 = 217.
		hlvHeight = (info.screenW - info.getDensityInt(78)) / 4 + info.getDensityInt(2);

		// This reads the same preference key that a topic banner tap writes in isTopicPush, so it
		// holds the topic that opened this screen.
		if (context instanceof DynamicTopicActivity)
        curTopicTip = SharedPrefs.getString("newhome_topic_content");
	}

    @Override
    public String getDefaulePageFlag() {
		// The fixed flag "0" is the default page flag; later requests use the cursor held by the
		// page list.
		return "0";
	}

	@Override
	public String getPageFlag() {
		// The page flag is the cursor stored on the current PageList, not a page number.
		return getPageList().pageCursor;
	}

	@Override
	public String getItemKey(Dynamic item) {
		// Rows are keyed by the dynamic id converted to a string.
		return item.getDynamicId() + "";
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		itemView = null;
		if (convertView == null) {
			itemView = new DynamicItemView(context);
			convertView = itemView.view;
			convertView.setTag(itemView);
			// Only newly inflated rows set this height. Recycled rows keep their square media
			// area, one screen width high.
			itemView.imgRl.getLayoutParams().height = info.screenW;
		} else {
			itemView = (DynamicItemView)convertView.getTag();
		}
		
		// Handler, position and entry are given to the holder before any branch, so topic banner
		// rows receive them too.
		final Dynamic data = get(position);
		itemView.setHandler(handler);
		itemView.setPosition(position);
		itemView.setDynamic(data);

        // 话题推送
		if (isTopicPush(data)) return convertView;

		itemView.setComment(data.getComments(), data.getCommentNo(), data.getUser().getUserId());
		itemView.setCommentClick();
		itemView.setZanClick(data.getIsZan());
        itemView.commentClick();
        itemView.setUser(data.getUser());
        itemView.zanNoTx.setText(data.getZanNo() + "");
        if (data.getCommentNo() > 0) {
            itemView.commentTx.setText(data.getCommentNo() + "条评论");
            // Comment previews show only when comments exist and content audit is off; a null
            // dataConfig counts as off.
            itemView.commentQuLy.setVisibility((MyApplication.dataConfig != null && MyApplication.dataConfig.isContentAudit()) ? View.GONE : View.VISIBLE);
        }  else {
			itemView.commentQuLy.setVisibility(View.GONE);
		}
        itemView.commentNoTx.setText(data.getCommentNo() + "");
        itemView.timeTx.setText(data.getCreateTime());
		itemView.nameTx.setText(data.getUser().getName());

		// 动态的文字内容
		itemView.contentRl.setVisibility(View.VISIBLE);
		itemView.longTextRl.setVisibility(View.GONE);
		itemView.imgRl.setVisibility(View.GONE);
		itemView.hListView.setVisibility(View.GONE);
		itemView.picRl.setVisibility(View.GONE);
		itemView.videoImg.setVisibility(View.GONE);
		itemView.playBtn.setVisibility(View.GONE);
        itemView.videoTx.setVisibility(View.GONE);
        itemView.videoPb.setVisibility(View.GONE);
        if (itemView.videoSv != null) itemView.videoSv.setVisibility(View.GONE);
        itemView.videoTx.setText("0%");
        // Stopping the surface here ends playback on any row that is rebound, including rebinds
        // from notifyDataSetChanged.
        if (itemView.videoSv != null) itemView.videoSv.stop();

        if (data.getContent() != null && !data.getContent().equals("")) {
			itemView.contentTx.setVisibility(View.VISIBLE);

            // The spannable path runs when there is replacement text or a topic list; otherwise
            // the content is set as plain text.
            if ((data.getContent_replace() != null && !data.getContent_replace().equals(""))
                    || data.getToppic() != null) {

                // 处理@REPLACE_CONTENT@
                SpannableString ss;
                String content = data.getContent();

                // 记录@REPLACE_CONTENT@在该字符串中出现的起始位置
                List<Integer> indexList = new ArrayList<>();
                String replaceTip = "@REPLACE_CONTENT@";
                // '@' is not a regex metacharacter, so the pattern matches the placeholder
                // literally.
                Pattern pt = Pattern.compile(replaceTip);
                Matcher mc = pt.matcher(content);
                while (mc.find()) {
                    // Offsets are taken from the original content, before replacement, so they
                    // refer to the unreplaced text.
                    indexList.add(mc.start());
                }

                // Replacement happens only with non-empty replacement text; otherwise any
                // placeholder stays in the shown text.
                if (data.getContent_replace() != null && data.getContent_replace().length() > 0)
                    content = data.getContent().replace("@REPLACE_CONTENT@", data.getContent_replace());

                ss  = new SpannableString(content);
                if (indexList.size() > 0) {
                    for (int replaceIndex = 0; replaceIndex < indexList.size(); replaceIndex++) {
                    }
                }

                // 处理话题
                if (data.getToppic() != null) {
                    for (Topics toppic : data.getToppic()) {
                        List<Integer> tmpList = new ArrayList<>();
                        String tmpTopicName = toppic.getTopic_context();

                        int tmpFrom = 0;
                        // Once entered, the contains test stays true, so the -1 result from
                        // indexOf is what ends the loop. Each search starts after the previous
                        // match. For example, topic "#a#" in "#a# x #a#" records 0 and 6, and the
                        // third search returns -1.
                        while (content.contains(tmpTopicName)) {

                            // 文字中含有topic，从(tmpFrom)开始查找到首次出现的位置
                            int tmpIndex = content.indexOf(tmpTopicName, tmpFrom);
                            if (tmpIndex < 0) break ;
                            tmpList.add(tmpIndex);
                            tmpFrom = tmpIndex + tmpTopicName.length();
                        }

                        if (tmpList.size() > 0) {
                            for (int replaceIndex = 0; replaceIndex < tmpList.size(); replaceIndex++) {
                                tmpTopicName.equals(curTopicTip);
                            }
                        }
                    }
                }

                itemView.contentTx.setText(ss);

            } else {
                itemView.contentTx.setText(data.getContent() + "");
            }

			// The holder is captured as a final local because the itemView field moves on to the
			// next row before the delayed task runs.
			final DynamicItemView rowView = itemView;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The task waits 200 ms because a TextView's line count is only known after
					// layout. The ellipsis marker shows for more than six lines.
					if(rowView.contentTx.getLineCount() > 6) {
						rowView.ellipsisTx.setVisibility(View.VISIBLE);
					} else {
						rowView.ellipsisTx.setVisibility(View.GONE);
					}
				}
			}, 200);
		} else {
			itemView.contentTx.setVisibility(View.GONE);
		}

		itemView.headImg.setImageURI(Uri.parse(Tool.checkUrl(data.getUser().getHeadUrl())));
		itemView.headImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication.user != null) {
					Intent intent = new Intent();
					// 点击自己的头像，进入个人资料界面
					if((get(position).getUser().getUserId() + "").equals(MyApplication.user.getUserId().longValue() + "")) {
						intent.setClass(context, MeHomeActivity.class);
						context.startActivity(intent);
					} else {
						// 跳到他人的个人信息界面
						SharedPrefs.putLong("othersHome_userId", get(position).getUser().getUserId());
						intent.setClass(context, OthersHomeActivity.class);
						context.startActivity(intent);
					}
				}
			}
		});

        itemView.auditTv.setVisibility(data.getDynamicAudit() == 1 ? View.VISIBLE : View.GONE);
        itemView.commentBtnLy.setVisibility((MyApplication.dataConfig != null && MyApplication.dataConfig.isContentAudit()) ? View.GONE : View.VISIBLE);
        itemView.commentEt.setVisibility((MyApplication.dataConfig != null && MyApplication.dataConfig.isContentAudit()) ? View.GONE : View.VISIBLE);
        // Listeners and the progress tag are cleared so a recycled row does not keep the previous
        // type's click behaviour.
        itemView.img.setOnClickListener(null);
        itemView.playBtn.setOnClickListener(null);
        itemView.videoTx.setTag("-1");

        // 动态的图片视频部分
		switch(data.getDynamicType()) {
            // 大文本帖子
            case -2:
                // A long-text post swaps the text area for longTextRl, showing the image with the
                // content as its title.
                itemView.contentRl.setVisibility(View.GONE);
                itemView.longTextRl.setVisibility(View.VISIBLE);
                itemView.longTextPic.setImageURI(Uri.parse(Tool.checkUrl(data.getImg())));
                if (data.getContent() != null) itemView.longTextTitle.setText(data.getContent());

                break;

			case 0:
				itemView.imgRl.setVisibility(View.VISIBLE);
				itemView.playBtn.setVisibility(View.VISIBLE);
				
				if (itemView.videoSv != null) itemView.videoSv.setOnClickListener(new View.OnClickListener() {
            		@Override
            		public void onClick(View v) {
            			// Tapping the video surface rebinds all rows, which hides and stops the
            			// surface for this row.
            			notifyDataSetChanged();
            		}
            	});
				
				itemView.img.setImageURI(Uri.parse(Tool.checkUrl(data.getImg())));

                itemView.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyApplication.user != null) {
                            // Message 411 carries the row position as its obj. The same message is
                            // sent by every detail tap in this adapter.
                            handler.obtainMessage(411, position).sendToTarget();
                        }
                    }
                });
				
				itemView.playBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// SDK 14 is Android 4.0; older systems get only an explanatory dialog.
						if (Build.VERSION.SDK_INT >= 14) {
							if (MyApplication.user == null) {
								Jump.jumpForLoginToBack(context, HomeActivity.class, "goBackOnlyFinish", true);
							} else {
								// Every other entry's flag is cleared first, so only the tapped
								// entry is flagged. The rebind then starts playback below.
								for (int i = 0; i < pageList.size(); i++) get(i).playVideo = false;
								get(position).playVideo = true;
								notifyDataSetChanged();
							}
						} else {
							new AlertDialog.Builder(context)
							.setTitle(null)
							.setMessage("您的安卓系统是" + android.os.Build.VERSION.RELEASE + "，4.0版以下不支持部分视频功能的使用。")
							.setPositiveButton("确定", null)
							.show();
						}
					}
				});
				 // 播放视频
				if (get(position).playVideo && Build.VERSION.SDK_INT >= 14) {
					get(position).playVideo = false;
					// The flag was just cleared, so later rebinds do not restart the download. The
					// stored tag, position + 1, is the value setList compares with the visible
					// range.
					itemView.videoSv.setTag(position + 1);
					itemView.playBtn.setVisibility(View.GONE);
					// The cache name joins the video URL, the position and "video", so the same
					// URL at two positions gets two names.
					DownLoadVideoProgress dlvp = new DownLoadVideoProgress(
			                data.getVideo(), data.getVideo() + position + "video");
			        dlvp.setCoverDown(itemView.videoTx, itemView.videoSv, itemView.videoPb);
				}
				break;


			case 1:
				List<MultiPictureBean> imgFileList = data.getImgFileList();
				if (imgFileList != null && !imgFileList.isEmpty()) {
					itemView.imgRl.setVisibility(View.VISIBLE);
					itemView.hListView.setVisibility(View.VISIBLE);
					
					// A single picture collapses the strip to zero height. Otherwise the width is
					// (thumbnail + 8 units) × count, capped at screen width, with scrolling only
					// when capped. For example, 217 + 24 = 241 per cell: 5 pictures give 1205 >
					// 1080, so the width is 1080 and scrolling is on; 3 pictures give 723 and
					// scrolling is off.
					if (imgFileList.size() != 1) {
						int contentW = (hlvHeight + info.getDensityInt(8)) * imgFileList.size();
						if (contentW > info.screenW) {
							contentW = info.screenW;
							itemView.hListView.setIsNeedScroll(true);
						} else {
							itemView.hListView.setIsNeedScroll(false);
						}
						itemView.hListView.getLayoutParams().width = contentW;
						itemView.hListView.getLayoutParams().height = hlvHeight;
						Tool.setViewMargins(itemView.hListView, 0, info.getDensityInt(9), 0, info.getDensityInt(9));
					} else {
						itemView.hListView.getLayoutParams().height = 0;
						Tool.setViewMargins(itemView.hListView, 0, 0, 0, 0);
					}
					
					// The selected picture is the first one marked checked, or index 0 if none is.
					// It is then marked checked, so at least one always is.
					int listIndex = 0;
					for (int i = 0; i < imgFileList.size(); i++) {
						if (imgFileList.get(i).isCheck()) {
							listIndex = i;
							break;
						}
					}
					imgFileList.get(listIndex).setCheck(true);
					// The strip adapter is created on every bind and receives the main image view
					// along with the list.
					DynamicMultiPictureAdapter adapter = new DynamicMultiPictureAdapter(context, itemView.img, imgFileList, hlvHeight);
					itemView.hListView.setAdapter(adapter);
					// Beyond index 3, the strip scrolls so the selection sits two cells from the
					// left edge. For example, index 5 scrolls 3 × 241 = 723.
					if (listIndex > 3) {
						itemView.hListView.scrollTo((hlvHeight + info.getDensityInt(8)) * (listIndex - 2));
					}
					
					itemView.img.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(MyApplication.user != null) {
								handler.obtainMessage(411, position).sendToTarget();
							}
						}
					});
				}
				break;

			// 查看图片
			case 3:
				// Type 3 shows the picture only when an image URL is present.
				if (data.getImg() != null && ! data.getImg().equals("")) {
					itemView.picRl.setVisibility(View.VISIBLE);
					itemView.picImg.setImageURI(Uri.parse(Tool.checkUrl(data.getImg())));
					itemView.picImg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(MyApplication.user != null) {
								handler.obtainMessage(411, position).sendToTarget();
							}
						}
					});
				}
				break;

			case 4:
				// Unlike types 3, 5 and 6, type 4 shows the picture without checking the image
				// URL.
				itemView.picRl.setVisibility(View.VISIBLE);
				itemView.picImg.setImageURI(Uri.parse(Tool.checkUrl(data.getImg())));
				itemView.picImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				break;

			//约测试
			case 5:
				if(data.getImg() != null && !data.getImg().equals("")) {
					itemView.picRl.setVisibility(View.VISIBLE);
					itemView.picImg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// tag_id must be a numeric string, or Long.parseLong throws. The id
							// and the page tag go to the detail screen through preferences.
							SharedPrefs.putLong("appointmentID", Long.parseLong(get(position).getTag_id()));
							SharedPrefs.putString("pageTag", "dynamic");
							Intent intent = new Intent();
							intent.setClass(context, DetailTestActivitiy.class);
							context.startActivity(intent);
						}
					});
					// A video only adds the play overlay; the same image is loaded in both
					// branches.
					if (data.getVideo() != null && !data.getVideo().equals("")) {
						itemView.videoImg.setVisibility(View.VISIBLE);
						itemView.picImg.setImageURI(Uri.parse(Tool.checkUrl(data.getImg())));
					} else {
						itemView.picImg.setImageURI(Uri.parse(Tool.checkUrl(data.getImg())));
					}
				}
				break;

			case 6:
				if(data.getImg() != null && !data.getImg().equals("")) {
					itemView.picRl.setVisibility(View.VISIBLE);
					itemView.picImg.setImageURI(Uri.parse(Tool.checkUrl(data.getImg())));
					itemView.picImg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
						}
					});
				}
				break;
		}
		
		// The long-text area, text area and top bar all open details through message 411 when a
		// user is logged in.
		itemView.longTextRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication.user != null) {
					handler.obtainMessage(411, position).sendToTarget();
				}
			}
		});

		itemView.contentRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication.user != null) {
					handler.obtainMessage(411, position).sendToTarget();
				}
			}
		});
		
		itemView.topRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication.user != null) {
					handler.obtainMessage(411, position).sendToTarget();
				}
			}
		});
		
		itemView.contentTx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long timeCurrent = System.currentTimeMillis();
				// Taps within 500 ms of the last DynamicContentClickSpan tap are ignored, so
				// clicking a span inside the text does not also open the details.
				long spanTime = Math.abs(DynamicContentClickSpan.clickTime - timeCurrent);
				if (spanTime < 500) return;
				
				if (MyApplication.user != null) {
				handler.obtainMessage(411, position).sendToTarget();
				}
			}
		});

		return convertView;
	}

    /**
     * First sets allRL visible and topicPushRl gone, the state for normal entries. For type 400 it
     * hides allRL, fills the banner image, texts and button, and returns true so getView stops.
     */
    private boolean isTopicPush(final Dynamic dynamic) {
        itemView.allRL.setVisibility(View.VISIBLE);
        itemView.topicPushRl.setVisibility(View.GONE);

        // TOPIC_PUSH 400
        if (dynamic.getDynamicType() == 400) {

            itemView.allRL.setVisibility(View.GONE);
            final DynamicTopicPush topicPush = dynamic.getTopicPush();

            // 背景图片
            itemView.topicPushPic.setImageURI(Uri.parse(Tool.checkUrl(topicPush.getBackground_img())));

            // 提示文字
            if (topicPush.getTopic_content() != null)
            itemView.topicPushContent.setText(topicPush.getTopic_content());

            // 副提示文字（选填）
            if (topicPush.getTopic_description() != null) {
                itemView.topicPushDescription.setText(topicPush.getTopic_description());
            }

            itemView.topicPushTipLl.setVisibility(View.GONE);
            // The red "ask" style needs both button text and the colour "red"; anything else gets
            // the "join topic" style.
            if (topicPush.getButton_content() != null && "red".equals(topicPush.getButton_color())) {
                // 按钮为提问 红色
                itemView.topicPushBtn.setBackgroundResource(R.drawable.topic_btn_ask);
                itemView.topicPushBtn.setText("提问");
            } else {
                // 按钮为参与话题
                itemView.topicPushBtn.setBackgroundResource(R.drawable.topic_btn_release);
                itemView.topicPushBtn.setText("参与话题");
            }

            itemView.topicPushBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a logged-in user the button goes to login and comes back, instead of
                    // opening the publish screen.
                    if (MyApplication.user == null) {
                        Jump.jumpForLoginToBack(context,HomeActivity.class, "goBackOnlyFinish", true);
                    }else {
                        Intent intent = new Intent(context, PublishDynamicActivity.class);
                        intent.putExtra("PublishDynamic", "DynamicTopic");
                        intent.putExtra("topic_content", topicPush.getTopic_content());
                        context.startActivity(intent);
                    }
                }
            });

            itemView.topicPushRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Topic id and content are stored before opening the topic screen, whose
                    // adapter reads the content back in its constructor.
                    SharedPrefs.putLong("newhome_topicsId", topicPush.getTopic_id());
                    SharedPrefs.putString("newhome_topic_content", topicPush.getTopic_content());
                    Intent intent = new Intent(context, DynamicTopicActivity.class);
                    context.startActivity(intent);
                }
            });
            return true;
        }
        return false;
    }
	
	/**
	 * Must be called for off-screen video stopping to work; it registers both scroll listeners on
	 * the given list.
	 */
	public void setList(RefreshListView listView){
		this.listView = listView;
        listView.setOnMyScroll(new OnMyScrollListener() {

            @Override
            public void onMyScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                pFirst = firstVisibleItem;
                pCount = visibleItemCount;
            }
        });
        listView.setOnMyScrollStateChanged(new OnMyScrollStateChangedListener() {

            @Override
            public void onMyScrollStateChanged(AbsListView view, int scrollState) {
                // State 0 is the idle scroll state. The video view is static in
                // DownLoadVideoProgress, so only one video is tracked across all rows.
                if (scrollState == 0 && DownLoadVideoProgress.videoView11 != null && DownLoadVideoProgress.videoView11.isPlaying()) {
                    int tag = (Integer)DownLoadVideoProgress.videoView11.getTag();
                    // Visible tags run from pFirst to pFirst + pCount - 1. For example, pFirst 4
                    // and pCount 3 cover 4 to 6, so tag 8 stops the video and rebinds the rows.
                    if (tag < pFirst || tag > pFirst + pCount - 1) {
                        DownLoadVideoProgress.videoView11.stop();
                        notifyDataSetChanged();
                    }
                }
            }
        });
	}
}
