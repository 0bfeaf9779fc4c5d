/*
 * Runs a six-digit PIN entry screen whose digit keys are shuffled each time the view is built,
 * collecting taps into a shared StringBuilder and filling one oval per digit. When the sixth digit
 * lands, the keypad is disabled and, after 500 ms, checkPinCode either rejects a run of three
 * identical digits or hands the fragment to the host through OnCompletePinCodeListener. The host
 * then reads getPinCode, which returns a preset value or a Keccak-256 hex digest of the PIN bytes
 * followed by the account address bytes. The host also drives the error text, the dialog and
 * re-enabling the keypad through the package-level methods.
 */
package com.prilavia.bpass.activity.pincode;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.prilavia.android.util.Bytes;
import com.prilavia.android.util.StringUtils;
import com.prilavia.bpass.R;
import com.prilavia.bpass.databinding.FragmentPinCodeBinding;
import com.prilavia.metadium.core.crypto.KeyManager;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

import org.web3j.crypto.Hash;
import org.web3j.utils.Numeric;

public class PinCodeFragment extends Fragment
{
	public static final String ARG_DESCRIPTION_TEXT = "desc_text";
	private static final String ARGS_VALIDATE_PIN_CODE = "validatePinCode";

	/**
	 * Digits typed so far, in order; it stays at six or fewer because addChar appends only below
	 * that length and the keys are disabled at six.
	 */
	private StringBuilder pin = new StringBuilder(6);
	private String descText;
	/**
	 * Once setPinCode sets this, getPinCode returns it instead of hashing the typed digits.
	 */
	private String pinHash;
	/**
	 * False skips the repeated-digit rule, so checkPinCode reports completion without inspecting
	 * the PIN.
	 */
	private boolean validatePinCode;
	private FragmentPinCodeBinding binding;
	private OnCompletePinCodeListener mListener;

	public PinCodeFragment()
	{
	}

	/**
	 * Options are stored as fragment arguments so onCreate reads them back after re-creation; a
	 * null description is left out and the layout's default text stays.
	 */
	public static PinCodeFragment newInstance(String descText, boolean validatePinCode)
	{
		PinCodeFragment fragment = new PinCodeFragment();
		Bundle args = new Bundle();
		if(descText != null)
		{
			args.putString(ARG_DESCRIPTION_TEXT, descText);
		}
		args.putBoolean(ARGS_VALIDATE_PIN_CODE, validatePinCode);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The one-argument and no-argument forms keep validation on, while the boolean form chooses
	 * it.
	 */
	public static PinCodeFragment newInstance(String descText)
	{
		return newInstance(descText, true);
	}

	public static PinCodeFragment newInstance()
	{
		return newInstance(null);
	}

	public static PinCodeFragment newInstance(boolean validatePinCode)
	{
		return newInstance(null, validatePinCode);
	}

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if(getArguments() != null)
		{
			descText = getArguments().getString(ARG_DESCRIPTION_TEXT);
			validatePinCode = getArguments().getBoolean(ARGS_VALIDATE_PIN_CODE);
		}
	}

	/**
	 * Overwrites the typed digits with six placeholder characters before teardown, so they no
	 * longer sit in the builder.
	 */
	@Override public void onDestroy()
	{
		pin.delete(0, pin.length());
		pin.append("xxxxxx");
		super.onDestroy();
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		binding = FragmentPinCodeBinding.inflate(inflater, container, false);

		if(StringUtils.isNotEmpty(descText))
			binding.textView4.setText(descText);

		initKeypad();

		return binding.getRoot();
	}

	private void initKeypad()
	{
		// The first nine shuffled digits go to key1 through key9 and the tenth to key11, so key
		// positions differ between visits.
		ArrayList<String> arrNum = shuffleNum();
		ArrayList<TextView> arrKey = new ArrayList<>();
		arrKey.add(binding.key1);
		arrKey.add(binding.key2);
		arrKey.add(binding.key3);
		arrKey.add(binding.key4);
		arrKey.add(binding.key5);
		arrKey.add(binding.key6);
		arrKey.add(binding.key7);
		arrKey.add(binding.key8);
		arrKey.add(binding.key9);

		int index;
		for(index = 0; index < 9; ++index)
		{
			arrKey.get(index).setText(arrNum.get(index));
			arrKey.get(index).setTextColor(getResources().getColorStateList(R.color.selector_pin_code_color));
			arrKey.get(index).setClickable(true);
		}
		{
			binding.key11.setText(arrNum.get(9));
		}

		// Each digit key appends its own displayed text, so the digit entered depends on the
		// shuffle, not on which key was tapped.
		binding.key1.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				addChar(v);
			}
		});

		binding.key2.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				addChar(v);
			}
		});

		binding.key3.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				addChar(v);
			}
		});

		binding.key4.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				addChar(v);
			}
		});

		binding.key5.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				addChar(v);
			}
		});

		binding.key6.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				addChar(v);
			}
		});

		binding.key7.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				addChar(v);
			}
		});

		binding.key8.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				addChar(v);
			}
		});

		binding.key9.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				addChar(v);
			}
		});

		binding.key11.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				addChar(v);
			}
		});

		// key12 works as backspace and also hides any error message left from a rejected PIN.
		binding.key12.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				removeLastChar();

				if(binding.codeError.getVisibility() == View.VISIBLE)
					binding.codeError.setVisibility(View.INVISIBLE);
			}
		});
	}

	private ArrayList<String> shuffleNum()
	{
		ArrayList<String> ret = new ArrayList<>();
		String[] arrStr = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "0" };
		for(int index = 0; index < 10; index++)
		{
			ret.add(arrStr[index]);
		}

		Collections.shuffle(ret);
		return ret;
	}

	/**
	 * Fills ovals from the left, one per character: for length 4, pw1 to pw4 get the enabled
	 * drawable and pw5 and pw6 the disabled one. Null counts as length 0.
	 */
	private void changePinImage(CharSequence pincode)
	{
		int length = pincode == null ? 0 : pincode.length();

		ImageView[] imgViews = new ImageView[6];
		imgViews[0] = binding.pw1;
		imgViews[1] = binding.pw2;
		imgViews[2] = binding.pw3;
		imgViews[3] = binding.pw4;
		imgViews[4] = binding.pw5;
		imgViews[5] = binding.pw6;

		for(int index = 0; index < 6; ++index)
		{
			imgViews[index].setBackgroundResource(index < length ? R.drawable.pin_oval_enable : R.drawable.pin_oval_disable);
		}
	}

	/**
	 * Marks all six ovals with the error drawable, whatever number of digits was typed.
	 */
	private void changeErrorPinImage()
	{
		ImageView[] imgViews = new ImageView[6];
		imgViews[0] = binding.pw1;
		imgViews[1] = binding.pw2;
		imgViews[2] = binding.pw3;
		imgViews[3] = binding.pw4;
		imgViews[4] = binding.pw5;
		imgViews[5] = binding.pw6;
		for(int index = 0; index < 6; ++index)
		{
			imgViews[index].setBackgroundResource(R.drawable.oval_re);
		}
	}

	/**
	 * Attaching to a context that does not implement the listener throws at once.
	 */
	@Override public void onAttach(Context context)
	{
		super.onAttach(context);
		if(!(context instanceof OnCompletePinCodeListener))
			throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
		mListener = (OnCompletePinCodeListener)context;
	}

	@Override public void onDetach()
	{
		super.onDetach();
		// The host hears onBackKey on every detach, before the reference is dropped.
		mListener.onBackKey();
		mListener = null;
	}

	public String getPinCode()
	{
		String hash = pinHash;
		if(hash == null)
		{
			CharBuffer charBuffer = CharBuffer.wrap(pin);
			ByteBuffer byteBuffer = Charset.defaultCharset().encode(charBuffer);
			((Buffer)charBuffer).clear();

			// The encoded PIN is copied into a fixed six-byte array, so a shorter PIN leaves
			// trailing zero bytes; under UTF-8, 123456 becomes the bytes 0x31 to 0x36.
			byte[] strPin = new byte[6];
			byteBuffer.get(strPin, 0, byteBuffer.limit());
			// The account address from KeyManager is decoded from hex and appended, so the digest
			// depends on both the PIN and the address.
			strPin = Bytes.concat(strPin, Numeric.hexStringToByteArray(KeyManager.getInstance().getAddress(requireContext())));

			// web3j's sha3 is Keccak-256, so the result is a 32-byte digest written as a
			// 0x-prefixed hex string.
			hash = Numeric.toHexString(Hash.sha3(strPin));
			((Buffer)byteBuffer).clear();
		}

		return hash;
	}

	/**
	 * Stores the given value for getPinCode to return and fills ovals to its length. After 300 ms
	 * it runs the check on the digits held in pin, not on this string.
	 */
	public void setPinCode(String pincode)
	{
		pinHash = pincode;
		changePinImage(pincode);

		Handler handler = new Handler();
		handler.postDelayed(new Runnable()
		{
			@Override public void run()
			{
				checkPinCode(pin);
			}
		}, 300);
	}

	private void checkPinCode(CharSequence pin)
	{
		// With validation on, only a full six-digit PIN is judged, and shorter input does nothing.
		// With it off, the listener is called at any length.
		if(validatePinCode)
		{
            if(pin.length() == 6)
            {
                if(isValidPinCode(pin))
                {
                    if(!validatePinCode || isValidPinCode(pin))
                    {
                        // On success the keys stay disabled from addChar until the host calls
                        // setKeypadEnable or the dialogShow button is pressed.
                        if(mListener != null) mListener.onCompletePinCode(this);
                    }
                }
                else
                {
                    // On rejection the typed digits are discarded, all ovals switch to the error
                    // drawable, the rule message shows, and the keys work again for a new attempt.
                    setPwImg();
					this.pin.delete(0, this.pin.length());
					changeErrorPinImage();
                    binding.codeError.setText(R.string.pin_6code_error);
                    binding.codeError.setVisibility(View.VISIBLE);

					setKeypadEnable(true);
                }
            }
		}
		else
		{
			if(mListener != null) mListener.onCompletePinCode(this);
		}
	}

	/**
	 * The dialog cannot be cancelled by back or outside taps; its OK button resets entry and
	 * re-enables the keypad.
	 */
	void dialogShow(String str)
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
		dialog.setMessage(str);
		dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
		{
			@Override public void onClick(DialogInterface dialog, int which)
			{
				clearAll();
				dialog.dismiss();
				setKeypadEnable(true);
			}
		}).setCancelable(false);
		dialog.show();
	}

	/**
	 * times is inserted into the message, and retry picks which of the two wordings is used.
	 */
	void setErrorMessage(int times, boolean retry)
	{
		changeErrorPinImage();
		if(retry) binding.codeError.setText(getString(R.string.pin_check_error_des, times));
		else binding.codeError.setText(getString(R.string.pin_check_error_des_2, times));
		binding.codeError.setVisibility(View.VISIBLE);
	}

	void setVerifyErrorMessage(int index)
	{
		changeErrorPinImage();
		// An index below 3 selects verify_error1, and 3 or more selects verify_error2; both are
		// formatted with the index.
		if(index < 3) binding.codeError.setText(getString(R.string.verify_error1, index));
		else binding.codeError.setText(getString(R.string.verify_error2, index));
		binding.codeError.setVisibility(View.VISIBLE);
	}

	void clearAll()
	{
		// Does nothing before onCreateView has created the binding.
		if(binding == null) return;
		pin.delete(0, pin.length());
		changePinImage(pin);
		binding.codeError.setVisibility(View.INVISIBLE);
	}

	void clearPinCodeImg()
	{
		// Resets the ovals and hides the error without touching the typed digits.
		changePinImage("");
		binding.codeError.setVisibility(View.INVISIBLE);
	}

	void clearText()
	{
		// Empties the digits without redrawing the ovals, unlike clearAll.
		pin.delete(0, pin.length());
	}

	private void setPwImg()
	{
		// Any six-character string lights all six ovals, since only its length is used.
		changePinImage("123456");
	}

	void setKeypadEnable(boolean enable)
	{
		if(binding == null) return;
		binding.key1.setClickable(enable);
		binding.key2.setClickable(enable);
		binding.key3.setClickable(enable);
		binding.key4.setClickable(enable);
		binding.key5.setClickable(enable);
		binding.key6.setClickable(enable);
		binding.key7.setClickable(enable);
		binding.key8.setClickable(enable);
		binding.key9.setClickable(enable);

		// key12 is included, so backspace locks along with the digit keys.
		binding.key11.setClickable(enable);
		binding.key12.setClickable(enable);
	}

	// A PIN is rejected if it contains the same digit three or more times in a row
	private static boolean isValidPinCode(CharSequence chars)
	{
		// The pattern must match the whole string: 123334 contains three 3s in a row and is
		// rejected, while 112233 passes because no digit repeats more than twice.
		String strPattern = "\\d*(1{3,}|2{3,}|3{3,}|4{3,}|5{3,}|6{3,}|7{3,}|8{3,}|9{3,}|0{3,})\\d*";
		Pattern p = Pattern.compile(strPattern);
		java.util.regex.Matcher m = p.matcher(chars);
		return !m.matches();
	}

	public void removeLastChar()
	{
		// Removing from an empty PIN does nothing.
		if(pin.length() > 0)
		{
			pin.deleteCharAt(pin.length() - 1);
			changePinImage(pin);
		}
	}

	public void addChar(View v)
	{
		CharSequence cs = ((TextView)v).getText().toString();
		// Starting a new entry clears the ovals and any error left from the last attempt.
		if(pin.length() == 0) clearPinCodeImg();
		if(pin.length() < 6)
		{
			char temp = cs.charAt(0);
			pin.append(temp);
		}
		else
		{
			clearPinCodeImg();
		}

		changePinImage(pin);

		// Disabling the keys first blocks extra taps during the 500 ms before checkPinCode runs on
		// the thread that called addChar.
		if(pin.length() == 6)
		{
			setKeypadEnable(false);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable()
			{
				@Override public void run()
				{
					checkPinCode(pin);
				}
			}, 500);
		}
	}

	/**
	 * onCompletePinCode passes the fragment so the host can read getPinCode and show errors, and
	 * onDetach calls onBackKey.
	 */
	public interface OnCompletePinCodeListener
	{
		void onCompletePinCode(PinCodeFragment fragment);

		void onBackKey();
	}
}
