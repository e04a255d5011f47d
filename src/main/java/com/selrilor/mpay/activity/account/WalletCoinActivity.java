/*
 * Shows the wallet balance: pressing OK starts an AsyncTask that queries the total points and
 * money balance off the main thread and, if a result came back, lists the wallet and available
 * amounts in a dialog. Confirming that dialog opens AccountActivity; the return button goes to the
 * finance screen.
 */
package com.selrilor.mpay.activity.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.event.ReturnButtonOnClickListener;
import com.selrilor.mpay.activity.inherit.ActivitysManager;
import com.selrilor.mpay.common.constants.SearchBalanceType;
import com.selrilor.mpay.common.util.EncryptUtil;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseSearchBalance;
import com.selrilor.mpay.service.IUserService;
import com.selrilor.mpay.service.impl.SelrilorApplicationManager;
import com.selrilor.mpay.service.impl.UserService;

public class WalletCoinActivity extends Activity {
	private Button btnOK,btnReturn;
	private EditText editPassword;
	private IUserService iUserService;
	private SelrilorApplicationManager application = SelrilorApplicationManager.getInstance();
	
	private ResponseSearchBalance balance;
	private String error;
	private String agentNumber;
	private String password;
	private String passwordMd5;
	private String type;
	private String dlgTitle;
	private Intent intent;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_walletcoin);
		init();
		
		ActivitysManager.activityList.add(this);
	}

	private void init() {
		initControl();
		initEvent();
	}
	
	private void initEvent() {
		btnOK.setOnClickListener(new OKButtonOnClickListener());
		// The return target is given by class name as a string.
		btnReturn.setOnClickListener(new ReturnButtonOnClickListener(this,this,"com.selrilor.mpay.activity.finance.FinanceActivity"));
	}

	private void initControl() {
		btnOK = (Button)findViewById(R.id.btnOK); 
		btnReturn = (Button)findViewById(R.id.returnLayout);
		editPassword = (EditText)findViewById(R.id.editPassword);
		iUserService = UserService.getInstance();
		// Read once when the controls are set up.
		agentNumber = application.getAgentNumber();
	}

	private class OKButtonOnClickListener implements View.OnClickListener{
		public void onClick(View v) {
			password = editPassword.getText().toString();
			passwordMd5 = EncryptUtil.md5String(password);
			
			AsyncTask<String, Void, ResponseSearchBalance> task = new AsyncTask<String, Void, ResponseSearchBalance>(){

				@Override
				protected ResponseSearchBalance doInBackground(String... arg0) {

					try {
						// Runs on a worker thread; a failed query is printed and leaves balance
						// unchanged.
						balance = iUserService.searchBalance(SearchBalanceType.TOTALPOINTS_MONEY.getType());
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The result is passed through the balance field, not the return value, so
					// onPostExecute checks the field and ignores its argument.
					return null;
				}
				protected void onPostExecute(ResponseSearchBalance result){
					// Runs on the main thread; no dialog appears when balance is null.
					if(balance != null) {
						dlgTitle = WalletCoinActivity.this.getResources().getString(R.string.account_wallet_title);
						new AlertDialog.Builder(WalletCoinActivity.this)
						.setTitle(dlgTitle)
						.setItems(new String[]{"钱包余额为：" + balance.getTecoin() + "元","可用余额为" + balance.getAecoin() + "元"},null)
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Confirming opens AccountActivity without finishing this screen.
								intent = new Intent(WalletCoinActivity.this,AccountActivity.class);
								startActivity(intent);
							}
						})
						.show();
					}
				}
			};
			
			// Each click creates and runs a new task.
			task.execute(new String[] {password});
		}
		
	}

}
