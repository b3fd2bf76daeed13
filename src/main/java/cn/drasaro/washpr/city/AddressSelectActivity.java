/*
 * Collects an address from a city picker plus a typed street and returns it to the calling
 * activity as a serializable Address extra under the key "Address". Nothing is returned until the
 * OK button is pressed.
 */
package cn.drasaro.washpr.city;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.bean.Address;
import com.valvitro.washpr.R;

public class AddressSelectActivity extends Activity {
	private CityPicker cityPicker;
	private EditText et_address ;
    private Button btn_ok;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addressselect);
		// 初始化控件
		initView();
	}
	public void initView(){
		cityPicker = (CityPicker) findViewById(R.id.citypicker);
		et_address = (EditText) findViewById(R.id.et_address);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Address address = new Address();
				// The picker supplies both the display string and the area code, so the two always
				// come from the same selection; the street text is trimmed of surrounding spaces.
				address.setAddress(cityPicker.getCity_string());
				address.setStreet(et_address.getText().toString().trim());
				address.setAreacode(cityPicker.getCity_code_string());
				Intent intent = new Intent();
				intent.putExtra("Address", address);
				// RESULT_OK is what the caller's onActivityResult checks before reading the
				// "Address" extra.
				AddressSelectActivity.this.setResult(Activity.RESULT_OK, intent);
				AddressSelectActivity.this.finish();
			}
		});
	}
}
