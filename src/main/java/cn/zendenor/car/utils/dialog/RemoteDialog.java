/*
 * Builds and wires the remote-operation dialogs for one vehicle terminal: question and text
 * messages, photo capture, firmware update, location-rate query and phone-number setting. Each
 * show method inflates a layout, reads its views, and passes a listener to DialogUtils; the submit
 * callback checks the input, builds a MessageBean through MessageBeanFactory and writes it to the
 * given TCP socket. The update dialog also opens a UDP connection in a background thread and shows
 * each received string in the dialog through UdpReceiver. Several dialogs register a CarBean
 * change listener so that a later terminal reply fills an empty field. Camera selections and the
 * camera dialog are kept in fields, so they carry over between calls and are shared with hide and
 * the scanner listener.
 */
package cn.zendenor.car.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.adapter.RemoteDialogPagerAdapter;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.components.ActivityMain;
import cn.zendenor.car.socket.bean.MessageBean;
import cn.zendenor.car.socket.bean.MessageBeanAsk;
import cn.zendenor.car.socket.bean.MessageBeanFactory;
import cn.zendenor.car.socket.bean.MessageBeanTerminalParamGB;
import cn.zendenor.car.socket.bean.MessageBeanTerminalVersion;
import cn.zendenor.car.socket.bean.MessageBeanUtils;
import cn.zendenor.car.socket.tcp.SocketAdminMina;
import cn.zendenor.car.socket.udp.DeviceUpdateSocket;
import cn.zendenor.car.socket.udp.SocketAdminMinaUDP;
import cn.zendenor.car.utils.android.BitMapUtils;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.android.MediaScannerConnectionUtils;
import cn.zendenor.car.utils.java.ArrayUtils;
import cn.zendenor.widget.MyRadioGroup;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class RemoteDialog implements Serializable
{ 
	/**
	 * Set each time showDeviceUpdate opens, and removed from the UDP admin by
	 * closeUdpDeviceUpdate; stays null until the update dialog has been shown once.
	 */
	private UdpReceiver updReceiver;
	Activity context;
	/**
	 * The last chosen camera and size radio ids. showCamera checks them when it opens and
	 * onSubmitClick stores the new choice, so the next dialog reopens with the same selection.
	 */
	int cameraId = R.id.dialog_camera_rb1;
	int cameraSize = R.id.dialog_camera_rb_size1;
	SocketAdminMinaUDP udpAdmin = SocketAdminMinaUDP.getInstance();
	private static final String CAMER_NO = "当前无拍照图片";
	private static final String CAMER_NO_HISTORY = "无拍照记录";

 	/**
 	 * Assigned by showCamera and read by hide, by the history thumbnails and by MyScannerListner;
 	 * null until the camera dialog has been built.
 	 */
 	Dialog dialogShowCamera;

 	private static void printLog(String msg) {
		LogToastUtils.printLog("RemoteDialog", msg);
	}

	public RemoteDialog(Activity context) {
		this.context = context;
	}

	/**
	 * Stops the UDP socket first and then unregisters the update receiver. An IOException from
	 * stopping is only printed, and in that case the receiver stays registered.
	 */
	public void closeUdpDeviceUpdate() {
		try {
			udpAdmin.stopSocket();
			if (updReceiver != null) {
				udpAdmin.removeSocketListener(updReceiver);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

 	/**
 	 * Opens the UDP connection and immediately sends the terminal query frame, which is the
 	 * terminal id between a leading star and a trailing ",A#".
 	 */
 	private void getUdpConnection(String host, int port, String terminalID)
			throws Exception {
		udpAdmin.getConnection(host, port);
  		udpAdmin.write("*" + terminalID + ",A#");
	}

	/**
	 * Runs the connection on a new thread so the caller, often a UI click handler, does not block.
	 * On failure it waits one second and tries exactly once more; a second failure is only
	 * printed.
	 */
	private void getUpdateMessageUdpMina(final String host,
			final int port, final String terminalID) {

		new Thread() {

			@Override
			public void run() {
				try {
 
 					getUdpConnection(host, port, terminalID);
				} catch (Exception e) {
 					e.printStackTrace();
					try {
						Thread.sleep(1000);
						getUdpConnection(host, port, terminalID);

					} catch (InterruptedException e1) {
						e1.printStackTrace();
					} catch (Exception e1) {
 						e1.printStackTrace();
					}
				}
			}
		}.start();

	}

	private void printToast(String string) {
		LogToastUtils.printToast(context, string);
	}

 	/**
 	 * Clears the container first so repeated calls do not stack duplicate thumbnails. A null file
 	 * list leaves it empty, and files whose bitmap cannot be decoded are skipped.
 	 */
 	private void refreshHistoryHorizenScrollView(final ActivityMain main,
			LinearLayout hsv) {
   		hsv.removeAllViews();

 		List<File> images = BitMapUtils.getCameraFiles(main);
   		if (images != null) {

 			for (final File file : images) {
				Bitmap bm = BitMapUtils.getBDBySDFilePath(file);
				if (bm != null) {
					// Thumbnails are scaled to a fixed 100 by 100 pixels; the click handler
					// reloads the full bitmap from the file instead of reusing this scaled copy.
					bm = Bitmap.createScaledBitmap(bm, 100, 100, true);
					ImageView iv = new ImageView(main);
					iv.setImageBitmap(bm);

					iv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Bitmap bm = BitMapUtils.getBDBySDFilePath(file);
							// Passes the camera dialog so the image dialog is shown in relation to
							// it; the pager variant below passes null instead.
							main.getMainDialog().showImageDialog(bm,
									dialogShowCamera);
						}
					});
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);

					params.setMargins(0, 2, 5, 0);

					hsv.addView(iv, params);

				}
			}

		}

	}

  	private void refreshHistoryViewPager(final ActivityMain main,
			ViewPager pageView) {

  		// The adapter is only set when camera files exist, so with no files the pager keeps
  		// whatever adapter it had before.
  		if (BitMapUtils.checkCameraFile(main)) {
 			RemoteDialogPagerAdapter adapter = new RemoteDialogPagerAdapter(
					main);
 			adapter.setImageViewClick(new RemoteDialogPagerAdapter.ImageViewClick() {

				@Override
				public void onImageViewClick(File file) {

					Bitmap bm = BitMapUtils.getBDBySDFilePath(file);
					main.getMainDialog().showImageDialog(bm, null);
				}

			});
			pageView.setAdapter(adapter);
		}
 	}

	/**
	 * 提问下发
 	 */
	public void showAskSend(final SocketAdminMina socket,
			final String terminalPhoneNum) {
  		View subRoot = LayoutInflater.from(context).inflate(
				R.layout.remoteoperate_ask_dialog, null);
 		final EditText question = (EditText) subRoot
				.findViewById(R.id.remoteoperate_dialog_question_et);

		final EditText questionItems = (EditText) subRoot
				.findViewById(R.id.remoteoperate_dialog_question_items_et);

		final CheckBox emergency = (CheckBox) subRoot
				.findViewById(R.id.remote_dispatch_dialog_emergency_ct);

		final CheckBox inScreen = (CheckBox) subRoot
				.findViewById(R.id.remote_dispatch_dialog_inscrean_ct);

		final CheckBox outScreen = (CheckBox) subRoot
				.findViewById(R.id.remote_dispatch_dialog_outscrean_ct);

		final CheckBox tts = (CheckBox) subRoot
				.findViewById(R.id.remote_dispatch_dialog_tts_ct);
   
		DialogUtils.getViewDialog(context, subRoot, "提问下发", null, "确认", "取消",
				new DialogUtils.DialogUtilsClickListener() {

					@Override
					public boolean onTitleButtonClick(View v) {
 						return false;
					}

					@Override
					public void onCancelClick() {

					}

					@Override
					public boolean onSubmitClick(View v) {
						// The returned flag is false for empty input and true once the question
						// has been written; DialogUtils decides what the flag does to the dialog.
						boolean flag = true;
 						String questionStr = question.getText().toString();
						final String questionItemstr = questionItems.getText()
								.toString();
 						// Both the question and the answer items must contain a non-blank
 						// character; a field holding only spaces counts as empty.
 						if (questionStr.trim().length() < 1
								|| questionItemstr.trim().length() < 1) {
 							printToast("输入框不能为空");
							flag = false;
						} else {
							// Each line of the items box becomes one answer, so "Yes\nNo" yields
							// the two items "Yes" and "No". Blank lines are kept as empty items.
							String[] split = questionItemstr.split("\n");
							MessageBean bean = MessageBeanFactory
									.getAskRequest(terminalPhoneNum, emergency
											.isChecked(), inScreen.isChecked(),
											outScreen.isChecked(), tts
													.isChecked(), questionStr,
											split);
							socket.write(bean);
							// 存储提问id
							MessageBeanAsk.setSendNo(bean.getMessageBeanNo());
							// 存储提问内容，以便回复前台时填充问题
							MessageBeanAsk.setAskText(questionStr, split);

 							printToast("提问信息已发送");
						}
						return flag;
					}
				});
	}

	// 接口回调 显示拍照
	public interface OnCameraDialogClickInterface {
		/**
		 * Hands the progress text, show and history buttons, progress bar and submit button to the
		 * implementer so it can update them when the photo data arrives.
		 */
		public void setTextView(TextView progress, TextView show,
				TextView duHistory, ProgressBar progress2, Button button);// 设置组件

		/**
		 * Receives the chosen channel and size as lookup positions plus one.
		 */
		public void onSubmit(int selectedChannelId, int clickId);

		public void onProgress(String string);
	}

 	public void showCamera(final OnCameraDialogClickInterface cpi,
			final ActivityMain main, final Handler handler) {
  		View view = LayoutInflater.from(context).inflate(
				R.layout.remoteoperate_camera_dialog, null);

		final TextView progress = (TextView) view
				.findViewById(R.id.dialog_camera_progress);
		final TextView showHistory = (TextView) view
				.findViewById(R.id.dialog_camera_showhistory);
		final TextView show = (TextView) view
				.findViewById(R.id.dialog_camera_show);
		final ProgressBar pbar = (ProgressBar) view
				.findViewById(R.id.dialog_camera_pb);
		ViewPager pager = (ViewPager) view
				.findViewById(R.id.dialog_camera_view_pager);

		final LinearLayout hsv = (LinearLayout) view
				.findViewById(R.id.dialog_camera_hsv);

		final MyRadioGroup rg = (MyRadioGroup) view
				.findViewById(R.id.dialog_camera_rg);
		final int ids[] = { R.id.dialog_camera_rb1, R.id.dialog_camera_rb2,
				R.id.dialog_camera_rb3, R.id.dialog_camera_rb4, };
		// Restores the previous camera and size choice; the first time these are the first radio
		// buttons given in the field initialisers.
		rg.check(cameraId);
		final MyRadioGroup rgSize = (MyRadioGroup) view
				.findViewById(R.id.dialog_camera_rg_size);
		rgSize.check(cameraSize);

		String title = context.getResources().getString(
				R.string.remote_camera);
		final int[] idSizes = { R.id.dialog_camera_rb_size1,
				R.id.dialog_camera_rb_size2, R.id.dialog_camera_rb_size3,
				R.id.dialog_camera_rb_size4 };

		dialogShowCamera = DialogUtils.getViewDialog(context, view, title,
				null, "确定", "取消", new DialogUtils.DialogUtilsClickListener() {

 					@Override
					public boolean onTitleButtonClick(View v) {
 						return false;
					}

					@Override
					public void onCancelClick() {

						// Only warns when a capture is still in progress; the request already sent
						// is not cancelled.
						if (MessageBeanUtils.MultimediaUtils.cameraISClicked()) {

							printToast("拍照中，请勿离开主界面");
						}
 					}

					@Override
					public boolean onSubmitClick(View v) {

						if (cpi != null) {
 							cameraId = rg.getCheckedRadioButtonId();
							cameraSize = rgSize.getCheckedRadioButtonId();

 							printLog("cameraId:" + cameraId + ",cameraSize:"
									+ cameraSize);
 							// Maps the checked radio id to its position in ids and adds one, so if
 							// the lookup gives 0 for the first button, the terminal receives
 							// channel 1. Sizes map the same way through idSizes.
 							int cameraParmID = ArrayUtils
									.getIndexByArrayValue(ids, cameraId) + 1;

							int cameraParmSize = ArrayUtils
									.getIndexByArrayValue(idSizes, cameraSize)  + 1;
 							printLog("cameraParmID:" + cameraParmID
									+ ",cameraParmSize:" + cameraParmSize);

							cpi.onSubmit(cameraParmID, cameraParmSize);
						}

						// Puts the dialog into its busy state: the submit button, the
						// current-image and history buttons are disabled and the progress bar is
						// shown. Returning false leaves the dialog's closing to DialogUtils.
						progress.setText("接收中...");
						show.setEnabled(false);
						v.setEnabled(false);
						showHistory.setEnabled(false);
						pbar.setVisibility(View.VISIBLE);

						return false;
  					}
				});

		// Must run after getViewDialog, because the submit button passed here comes from
		// DialogUtils and belongs to the dialog just built.
		cpi.setTextView(progress, show, showHistory, pbar,
				DialogUtils.getSubmit());
		// 设置历史展示
		refreshHistoryHorizenScrollView(main, hsv);
		showHistory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!BitMapUtils.checkCameraFile(main)) {
					printToast(CAMER_NO_HISTORY);
				} else {
					// Toggles the thumbnail strip; showing it rebuilds the thumbnails so images
					// saved since the dialog opened appear too.
					if (hsv.isShown()) {
						showHistory.setText("显示历史图片");
						hsv.setVisibility(View.GONE);

					} else {
						showHistory.setText("隐藏历史图片");
						hsv.setVisibility(View.VISIBLE);
						refreshHistoryHorizenScrollView(main, hsv);
					}

				}

			}

		});

		// 显示当前拍照的图片
		show.setOnClickListener(new View.OnClickListener() {

 			@Override
			public void onClick(View v) {

				// If no current image exists the button is also disabled, so it cannot be pressed
				// again until the dialog is reopened.
				if (main.cameraBitmapIsNull()) {
					printToast(CAMER_NO);
					show.setEnabled(false);
				} else {
 					main.showCameraDialog();
				}

 			}
		});

		// The current-image button is enabled only while the main activity holds a captured image.
		if (main.cameraBitMapISExit()) {
			show.setEnabled(true);
		} else {
			show.setEnabled(false);
		}

		// When the dialog is reopened during a capture, it restores the same busy state that
		// onSubmitClick sets, so a second request cannot be sent.
		if (MessageBeanUtils.MultimediaUtils.cameraISClicked()) {

			progress.setText("接收中...");
			show.setEnabled(false);
			DialogUtils.getSubmit().setEnabled(false);
			showHistory.setEnabled(false);
			pbar.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * 监听UDP信息的变化
	 */
	class UdpReceiver implements DeviceUpdateSocket.UDPReceiver {

		/**
		 * Handler used to move each received string onto its thread before the TextView is
		 * changed, since views may only be touched from the thread that owns them.
		 */
		private Handler handler;
		private TextView tv;

		public UdpReceiver(Handler handler, TextView tv) {
			this.handler = handler;
			this.tv = tv;
		}

		@Override
		public void write(String string) {
		}

		@Override
		public void read(final String str) {

			handler.post(new Runnable() {

				@Override
				public void run() {
					// Each message replaces the previous text rather than appending to it.
					tv.setText(str);
				}
			});

		}

		@Override
		public void exception(Exception exception) {

		}

	}

	/**
	 * 终端升级
 	 * 
 	 */
	public void showDeviceUpdate(final SocketAdminMina socketTCp,
			final Handler handler, final String terminalID, final CarBean cb) {

		View subRoot = LayoutInflater.from(context).inflate(
				R.layout.remoteoperate_device_update_dialog, null);

		final TextView downloadMessage = (TextView) subRoot
				.findViewById(R.id.remote_device_update_download_message);

		final EditText netName = (EditText) subRoot
				.findViewById(R.id.remote_device_update_connectnet_name);
		final EditText netUserName = (EditText) subRoot
				.findViewById(R.id.remote_device_update_connectnet_username);
		final EditText netUserPassword = (EditText) subRoot
				.findViewById(R.id.remote_device_update_connectnet_userpassword);

		final EditText socketHost = (EditText) subRoot
				.findViewById(R.id.remote_device_update_socket_host);
		final EditText socketTcpPort = (EditText) subRoot
				.findViewById(R.id.remote_device_update_socket_tcpport);
		final EditText socketUdpPort = (EditText) subRoot
				.findViewById(R.id.remote_device_update_socket_udpport);

		final EditText manufacturerID = (EditText) subRoot
				.findViewById(R.id.remote_device_update_manufacturerid);
		final EditText versionFirmWare = (EditText) subRoot
				.findViewById(R.id.remote_device_update_firmware_version);
		final EditText versionHardware = (EditText) subRoot
				.findViewById(R.id.remote_device_update_hard_version);
		final EditText versionUrl = (EditText) subRoot
				.findViewById(R.id.remote_device_update_version_url);
		final EditText limitTime = (EditText) subRoot
				.findViewById(R.id.remote_device_update_connection_limittime);

		// Shows the first 10 characters of the version, or all of a shorter one.
		if (cb.getTerminalVersion() != null) {
			String version = cb.getTerminalVersion().getVersion();
			versionFirmWare.setText(version.subSequence(0,
					Math.min(10, version.length())));

		} else {

 			// No version is cached yet, so the field is filled when a version reply arrives. It is
 			// filled only while still empty, which keeps anything the user typed in the meantime.
 			CarBean.CarBeanChangeListener listener = new CarBean.CarBeanChangeListener() {

 				@Override
				public void onTerminalVersion(final MessageBeanTerminalVersion versin) {

					if (versionFirmWare.getText().length() == 0) {
						// The listener may be called off the UI thread, so the text is set through
						// the view's post.
						versionFirmWare.post(new Runnable() {

							@Override
							public void run() {
								versionFirmWare.setText(versin.getVersion()
										.substring(0, Math.min(10, versin.getVersion().length())));

							}
						});
					}

				}

			};
  			cb.setValueChangeListener(listener);
		}

		// Registered before the dialog opens so download messages from a UDP connection started by
		// either button appear in downloadMessage.
		updReceiver = new UdpReceiver(handler, downloadMessage);
		udpAdmin.addSocketListener(updReceiver);

		DialogUtils.getViewDialog(context, subRoot, "远程升级", "查询", "确认", "取消",
				new DialogUtils.DialogUtilsClickListener() {

					@Override
					public boolean onTitleButtonClick(View v) {

						// The query needs the host and UDP port only; the TCP port is checked on
						// submit.
						if (socketHost.length() < 1
								|| socketUdpPort.length() < 1) {
							printToast("服务器地址或端口不能为空");
						} else {
							try {
								printLog("isConnect" + udpAdmin.isConnect());
								// With an open connection only the query frame is resent;
								// otherwise the port is parsed and a new connection is started in
								// the background.
								if (udpAdmin.isConnect()) {
									udpAdmin.write("*" + terminalID + ",A#");
								} else {
									final int port = Integer
											.parseInt(socketUdpPort.getText()
													.toString());
									String host = socketHost.getText()
											.toString();
									getUpdateMessageUdpMina(host, port,
											terminalID);

								}
 							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (NumberFormatException e) {
								// Covers a port that is not a number, such as "80a"; nothing is
								// sent in that case.
								printToast("端口格式不正确");
							}
						}
						return false;

					}

					@Override
					public void onCancelClick() {
 						// Closing the UDP socket and clearing the CarBean listener stops late
 						// replies from writing into the closed dialog.
 						closeUdpDeviceUpdate();
 						cb.setValueChangeListener(null);
 					}

					@Override
					public boolean onSubmitClick(View v) {

						// The firmware version, host and both ports are required; network name,
						// user, password, manufacturer id, hardware version, URL and time limit
						// may be empty.
						if (versionFirmWare.length() < 1) {
							printToast("固件版本不能为空");
						} else if (socketHost.length() < 1
								|| socketUdpPort.length() < 1
								|| socketTcpPort.length() < 1) {
							printToast("服务器地址或端口不能为空");
						} else {
							final int udpPort;
							final int tcpPort;
							try {
								udpPort = Integer.parseInt(socketUdpPort
										.getText().toString());
								tcpPort = Integer.parseInt(socketTcpPort
										.getText().toString());
							} catch (NumberFormatException e) {
								printToast("端口格式不正确");
								// Both ports must parse before anything is sent; returning false
								// here stops the update frame from being written.
								return false;
							}
							socketTCp
									.write(MessageBeanFactory.getDeviceUpdate(
											terminalID, netName.getText()
													.toString(), netUserName
													.getText().toString(),
											netUserPassword.getText()
													.toString(), socketHost
													.getText().toString(),
											tcpPort, udpPort, manufacturerID
													.getText().toString(),
											versionFirmWare.getText()
													.toString(), versionHardware
													.getText().toString(),
											versionUrl.getText().toString(),
											limitTime.getText().toString()));
							// Disables the submit button so the same update cannot be sent twice,
							// then opens the UDP connection for progress messages on the parsed
							// UDP port.
							v.setEnabled(false);
							String host = socketHost.getText().toString();
							getUpdateMessageUdpMina(host, udpPort, terminalID);

						}
						return false;
					}
				});

	}

	/** 查询定位汇报频率 * */
	public void showLocationGetRate(final SocketAdminMina socket,
			final String terminalID, final String stringTitle,
			final CarBean cb) {
		View subRoot = LayoutInflater.from(context).inflate(
				R.layout.remoteoperate_num_dialog, null);
		final EditText num = (EditText) subRoot
				.findViewById(R.id.remoteoperate_dialog_num_et);

		DialogUtils.getViewDialog(context, subRoot, stringTitle, "查询", "确认",
				"取消", new DialogUtils.DialogUtilsClickListener() {

 					@Override
					public boolean onSubmitClick(View v) {
						boolean flag = true;

						// Surrounding spaces are trimmed before the value is checked and parsed.
						String trimNum = num.getText().toString().trim();
						if (trimNum.length() < 1) {
							printToast("信息不完整");
							flag = false;
						} else {
							int nInter = 0;
							try {
								// Any value that does not parse falls back to 30, so "abc" or
								// "12a" sends an interval of 30 instead of being rejected.
								nInter = Integer.parseInt(trimNum);
							} catch (Exception e) {
								e.printStackTrace();
								nInter = 30;
							}

							MessageBean bean = MessageBeanFactory
									.getSetTerminalParamLocationGetRate(
											terminalID, nInter);
							socket.write(bean);
							// Also updates the cached value so a later query shows it at once. If
							// no parameters are cached, the exception is caught and printed and
							// the send still counts as done.
							try {
								cb.getTerminalParam().getItemUploadInterVal()
										.setUploadInterVal(nInter);
							} catch (Exception e) {
								e.printStackTrace();
							}
							printToast(stringTitle + "已发送");
						}
						return flag;
					}

					@Override
					public void onCancelClick() {
  						// Removes any listener the query button installed, so a late parameter
  						// reply does nothing.
  						cb.setValueChangeListener(null);
					}

					@Override
					public boolean onTitleButtonClick(View v) {

						// Fills from cached parameters when present. Otherwise it registers a
						// listener and requests all terminal parameters, and the reply fills the
						// field only if it is still empty and the reply holds the location rate.
						if (cb.getTerminalParam() != null
								&& cb.getTerminalParam()
										.getItemUploadInterVal() != null) {
							num.setText(cb.getTerminalParam()
									.getItemUploadInterVal().getUploadInterVal()+"");
						} else {
							CarBean.CarBeanChangeListener listener = new CarBean.CarBeanChangeListener() {

								@Override
								public void onTerminalParma(
										final MessageBeanTerminalParamGB terminal) {
 									printLog("onTerminalParma:" + terminal);
									// The reply fills the field only if it is still empty and
									// holds the location rate; otherwise it is ignored.
									if (num.getText().length() == 0
											&& terminal.getItemUploadInterVal() != null) {
										num.post(new Runnable() {

											@Override
											public void run() {
												num.setText(terminal
														.getItemUploadInterVal()
														.getUploadInterVal()+"");

											}
										});
									}
								}
 							};
 							cb.setValueChangeListener(listener);
							// Requests every terminal parameter; the reply reaches the listener
							// registered just above.
							socket.write(MessageBeanFactory
									.getFindTerminalAllParam(terminalID));
 						}
						return false;
					}
 				});

	}

	/** 下发终端电话号码设置 * */
	public void showPhone(final SocketAdminMina socket,
			final String terminalPhoneNum, final byte type,
			final boolean nGB, final String stringTitle, LinearLayout progressLayout) {
 		View subRoot = LayoutInflater.from(context).inflate(
				R.layout.remoteoperate_phone_dialog, null);
		final RadioGroup rg = (RadioGroup) subRoot
				.findViewById(R.id.remoteoperate_dialog_phone_rg);
		final EditText phone = (EditText) subRoot
				.findViewById(R.id.remoteoperate_dialog_phone_et);
  		DialogUtils.getViewDialog(context, subRoot, stringTitle, null, "确认",
				"取消", new DialogUtils.DialogUtilsClickListener() {

 					@Override
					public boolean onSubmitClick(View v) {
						boolean flag = true;
 						String pString = phone.getText().toString();
						// Requires exactly eleven digits and nothing else, so a ten-digit number
						// or one with a leading plus sign is rejected.
						if (!pString.matches("\\d{11}")) {
							printToast("手机号格式不正确");
							flag = false;
						} else {
							MessageBean bean = null;
							// Only the national-standard terminal with type 0x01 uses the radio
							// choice: the first button sends 1, any other choice sends 2. All
							// other cases call the overload without this value.
							if (nGB && type == 0x01) {
								if (rg.getCheckedRadioButtonId() == R.id.remoteoperate_dialog_phone_rb1) {
									bean = MessageBeanFactory.getDevicePhone(
											terminalPhoneNum, type, 1, pString);
								} else {
									bean = MessageBeanFactory.getDevicePhone(
											terminalPhoneNum, type, 2, pString);
								}
							} else {
 								bean = MessageBeanFactory.getDevicePhone(
										terminalPhoneNum, type, pString);
 							}
							socket.write(bean);
							printToast(stringTitle + "已发送");
						}
						return flag;
					}

					@Override
					public boolean onTitleButtonClick(View v) {
 						return false;
					}

					@Override
					public void onCancelClick() {
 					}
				});

	}

 
	/**
	 * 简单指令
 	 * 
 	 */
	public void showSimpleControl(String message,DialogUtils.DialogUtilsClickListener click) {
  		
	 	// Only shows the confirmation text with the command name in quotes; the caller's listener
	 	// sends the command and handles the buttons.
	 	DialogUtils.getSimpleDialog(context, "远程控制", "确定发送:\""+message+"\"指令吗?", "确定", "取消", click);
		
	}
	
	/**
	 * 下发文本信息
 	 * 
 	 */
	public void showTextSend(final SocketAdminMina socket,
			final String terminalPhoneNum) {

		
 		View subRoot = LayoutInflater.from(context).inflate(
				R.layout.remoteoperate_text_dialog, null);

		final EditText et = (EditText) subRoot
				.findViewById(R.id.remoteoperate_dialog_text_et);
		final CheckBox emergency = (CheckBox) subRoot
				.findViewById(R.id.remote_dispatch_dialog_emergency_ct);

		final CheckBox inScreen = (CheckBox) subRoot
				.findViewById(R.id.remote_dispatch_dialog_inscrean_ct);

		final CheckBox outScreen = (CheckBox) subRoot
				.findViewById(R.id.remote_dispatch_dialog_outscrean_ct);

		final CheckBox tts = (CheckBox) subRoot
				.findViewById(R.id.remote_dispatch_dialog_tts_ct);

		DialogUtils.getViewDialog(context, subRoot, "文本信息下发", null, "确认", "取消",
				new DialogUtils.DialogUtilsClickListener() {
 			@Override
			public boolean onTitleButtonClick(View v) {
				return false;
			}
			@Override
			public void onCancelClick() {
 			}

			@Override
			public boolean onSubmitClick(View v) {
				boolean flag = true;
				String string = et.getText().toString();
 				// Text made only of spaces is rejected; otherwise the text is sent exactly as
 				// typed, including surrounding spaces.
 				if (string.trim().length() < 1) {
 					printToast("文本信息不能为空");
					flag = false;
				} else {
					MessageBean bean = MessageBeanFactory.getTextRequest(
							terminalPhoneNum, emergency.isChecked(), inScreen
									.isChecked(), outScreen.isChecked(), tts
									.isChecked(), string);

					socket.write(bean);
				 	printToast("文本信息已发送");
				}
				return flag;
			}
		});
	}
	 
	/**
	 * 隐藏 
  	 * 
 	 */
	public void hide() {
 		// Does nothing before showCamera has built the camera dialog.
 		if(dialogShowCamera!=null){
 			printLog("hide");
			dialogShowCamera.dismiss();
 		} 
	}

	/**
	 * Receives the result of a media scan and hides the camera dialog once the scan reports
	 * success.
	 */
	class MyScannerListner implements MediaScannerConnectionUtils.scannerListener
	{
		Handler	handler;
		public
		MyScannerListner(Handler handler) {
			this.handler=handler;
		}
		@Override
		public void onFinish(boolean b) {
			// Hides the dialog through the handler's thread. hide keeps the dialog object, unlike
			// the outer hide method, which dismisses it.
			if(b&&dialogShowCamera!=null){
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						dialogShowCamera.hide();
						
					}
				});
				
			}

		}

	}

}
