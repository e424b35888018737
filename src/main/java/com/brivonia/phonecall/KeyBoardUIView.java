/*
 * Shows an in-call dial pad: a text field that collects the dialled digits, a RecyclerView of
 * twelve key images spaced by a three-column offset decoration, and a hang-up button. Pressing a
 * key plays its DTMF tone through DefaultCallManager for the call named by phone, and releasing it
 * appends the digit and stops the tone. Hang-up disconnects that call and, once no call remains,
 * resets recording, speakerphone and mute in the shared MRecorder and DefaultCallManager state
 * before handing control back through MenuView.CallBack. setPhone and setCallback need to run
 * before the pad is touched, because the handlers read both fields.
 */
package com.brivonia.phonecall;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Method;
import java.util.HashMap;

public class KeyBoardUIView extends FrameLayout implements View.OnClickListener {
    /**
     * Call id passed to disconnect, playNumberTone and getCallFromId; it stays null until setPhone
     * is called.
     */
    String phone;
    View luyinview;
    EditText edite;
    /**
     * Called at the end of every hang-up tap, so it has to be set before that button is used.
     */
    MenuView.CallBack callback;
    PermissionPageUtils permissionPageUtils;
    View tv_phone_hang_up2;
    RecyclerView recyclerView;
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCallback(MenuView.CallBack callback) {
        this.callback = callback;
    }

    public KeyBoardUIView(Context context) {
        super(context);
        initView();
    }

    public KeyBoardUIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public KeyBoardUIView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public KeyBoardUIView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView(){
        // Inflating with a null parent drops the layout root's own XML size, so addView below
        // supplies MATCH_PARENT in both directions.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.cs_activity_call_sub_num, null);
        addView(rootView,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // addView has to come before these lookups, since findViewById searches only this view's
        // own tree.
        edite = rootView.findViewById(R.id.edite);
        edite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field closes any keyboard that is already open, and hideSoftInput
                // then stops it reappearing on focus, so digits only come from the pad.
                InputMethodManager input = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (input != null) {
                    input.hideSoftInputFromWindow(edite.getWindowToken(), 0); //强制隐藏键盘

                }
                hideSoftInput(edite);
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setAdapter(new CusAdapter());
        tv_phone_hang_up2 = findViewById(R.id.tv_phone_hang_up2);
        tv_phone_hang_up2.setOnClickListener(this);
        // Gives three columns equal visual spacing: each row gets a side margin at both outer
        // edges, and the gaps between items are spread across the columns.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            int spanCount = 3;
            // Both sizes scale with screen width: at 1080 px the gap is (int)183.6 = 183 and the
            // margin is (int)97.2 = 97.
            int horizontalGap = (int) (0.17 * getResources().getDisplayMetrics().widthPixels);
            int sideMargin = (int) (0.09 * getResources().getDisplayMetrics().widthPixels);
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The base implementation zeroes outRect, so each side starts at 0 before the
                // adjustments below.
                super.getItemOffsets(outRect, view, parent, state);
                // The column comes from the view's index among the parent's attached children, so
                // for twelve keys indexes 0, 3, 6 and 9 fall in column 0.
                int index = parent.indexOfChild(view);
                int column = index % spanCount;

                if (column != spanCount - 1) {
                    // The gap is split so that column 0 gets two thirds on its right, column 1 one
                    // third on each side, and column 2 two thirds on its left; at 1080 px that is
                    // 122, 61/61 and 122.
                    outRect.right = (int) (1F * horizontalGap * (spanCount - 1 - column) / spanCount);
                }
                if (column != 0) {
                    outRect.left = (int) (1F * horizontalGap * column / spanCount);
                }
                if (column != spanCount - 1) {
                    // The margin correction uses float maths truncated toward zero: column 0 gets
                    // (int)(-32.3) = -32 and ends at right 90, column 1 gets +32 and ends at 93 on
                    // both sides.
                    outRect.right += (int) (1F * sideMargin * (column * 2 - (spanCount - 2)) / spanCount);
                }
                if (column != 0) {
                    outRect.left += (int) (1F * sideMargin * (-column * 2 + spanCount) / spanCount);
                }
                // The outer edges are overwritten outright, so at 1080 px the offsets end as
                // column 0 left 97/right 90, column 1 93/93, and column 2 left 90/right 97.
                if (column == spanCount - 1) {
                    outRect.right = sideMargin;
                }
                if (column == 0) {
                    outRect.left = sideMargin;
                }
            }
        });
        tv_phone_hang_up2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.tv_phone_hang_up2) {

            // Disconnects only this view's call; the size check below decides whether the shared
            // audio state must be reset too.
            DefaultCallManager.getInst().disconnect(phone);
            if (DefaultCallManager.getInst().getCurrentCallSize() == 0) {
                // The recording flag is cleared before stopRecord, which matches the order
                // MenuView uses when it toggles recording off.
                if (MRecorder.isRecording.get()) {
                    MRecorder.isRecording.set(false);
                    MRecorder.getInstance().stopRecord();

                }
                if (DefaultCallManager.getInst().isSpeakPhoneOn()) {
                    DefaultCallManager.getInst().setSpeakPhoneOn(false);
                }
                if (DefaultCallManager.getInst().isMicrophoneMute()) {
                    DefaultCallManager.getInst().setMicrophoneMute(false);
                }
            }
                // Runs whether or not other calls remain, so the caller leaves the keypad after
                // any hang-up.
                callback.back();





        }

    }
    /**
     * Scales from nothing to full size about the view's centre over 250 ms; the listener receives
     * the set's start, repeat and end events.
     */
    public  void openAnimation(Animation.AnimationListener animationListener){
        AnimationSet animationSet=new AnimationSet(true);
        ScaleAnimation scaleAnimation=new ScaleAnimation(0,1,0,1,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(250);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setAnimationListener(animationListener);
        startAnimation(animationSet);
    }
    /**
     * Shrinks to nothing about the centre over 250 ms; because fillAfter is not set, the view is
     * drawn at full size again when the animation ends unless the listener hides it.
     */
    public  void closeAnimation(Animation.AnimationListener animationListener){
        AnimationSet animationSet=new AnimationSet(true);
        ScaleAnimation scaleAnimation=new ScaleAnimation(1,0,1,0,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(250);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setAnimationListener(animationListener);
        startAnimation(animationSet);

    }

    /**
     * Holds the key's ImageView so binding can resize it and set its image without another lookup.
     */
    public final class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView number;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.number = itemView.findViewById(R.id.number);
        }
    }
    /**
     * Supplies the twelve keys and handles their touches itself, so presses and releases can be
     * told apart for tone timing.
     */
    private class CusAdapter extends RecyclerView.Adapter<MyViewHolder> implements View.OnTouchListener{

        /**
         * Maps the 1-based key position as a string to the DTMF character; its size also sets the
         * item count.
         */
        HashMap<String, Character> hashMap = new HashMap<>();
        /**
         * Uses the same 1-based string keys as hashMap, so position 9 reads "10", which is '*'
         * there and the star image here.
         */
        HashMap<String,Integer> resourceHashMap=new HashMap<>();
        public CusAdapter() {
            if (hashMap.size() == 0) {
                hashMap.put("1", '1');
                hashMap.put("2", '2');
                hashMap.put("3", '3');
                hashMap.put("4", '4');
                hashMap.put("5", '5');
                hashMap.put("6", '6');
                hashMap.put("7", '7');
                hashMap.put("8", '8');
                hashMap.put("9", '9');
                hashMap.put("10", '*');
                hashMap.put("11", '0');
                hashMap.put("12", '#');
            }
            if(resourceHashMap.size()==0){
                resourceHashMap.put("1",R.mipmap.one_call);
                resourceHashMap.put("2",R.mipmap.two_call);
                resourceHashMap.put("3",R.mipmap.three_call);
                resourceHashMap.put("4",R.mipmap.four_call);
                resourceHashMap.put("5",R.mipmap.five_call);
                resourceHashMap.put("6",R.mipmap.six_call);
                resourceHashMap.put("7",R.mipmap.seven_call);
                resourceHashMap.put("8",R.mipmap.eight_call);
                resourceHashMap.put("9",R.mipmap.nine_call);
                resourceHashMap.put("10",R.mipmap.star_call);
                resourceHashMap.put("11",R.mipmap.zero_call);
                resourceHashMap.put("12",R.mipmap.well_number_call);
            }
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with a null parent the item has no layout params, which is why
            // onBindViewHolder creates them when they are missing.
            return new MyViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_number, null));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            ViewGroup.LayoutParams layoutParams = holder.number.getLayoutParams();
            // When no params exist, new zero-sized ones are created and then given real sizes on
            // the next lines.
            layoutParams = layoutParams == null ? new LinearLayout.LayoutParams(0, 0) : layoutParams;
            // At 1080 px the icon is (int)65.99 = 65 px square and the touch cell is (int)173.99 =
            // 173 px square.
            layoutParams.width = (int) (0.0611 * getResources().getDisplayMetrics().widthPixels);
            layoutParams.height = layoutParams.width;
            holder.number.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams itemLayoutParams = holder.itemView.getLayoutParams();
            itemLayoutParams = itemLayoutParams == null ? new LinearLayout.LayoutParams(0, 0) : itemLayoutParams;
            itemLayoutParams.width = (int) (0.1611 * getResources().getDisplayMetrics().widthPixels);
            itemLayoutParams.height = itemLayoutParams.width;
            holder.itemView.setLayoutParams(itemLayoutParams);
            // Adapter positions 0 to 11 become the keys "1" to "12" shared by both maps.
            String pos=String.valueOf(position+1);
            holder.number.setImageResource(resourceHashMap.get(pos));
            // A layout id is used only as a unique tag key; onTouch reads the key back from this
            // tag.
            holder.itemView.setTag(R.layout.activity_phone_call, pos);
            holder.itemView.setOnTouchListener(this);
        }

        @Override
        public int getItemCount() {
            // Always 12, because the constructor fills the map with twelve entries.
            return hashMap.size();
        }

        /**
         * Tone starts on press and stops on release or cancel, so its length follows the finger.
         * The digit is appended only on release. Below API 23 nothing happens.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The key string comes from the bound tag, so a recycled view reports whichever key it
            // was last bound to.
            String key = v.getTag(R.layout.activity_phone_call).toString();
            StringBuilder stringBuilder = new StringBuilder();
            event.getAction();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        try {
                            DefaultCallManager.getInst()
                                    .playNumberTone(phone, hashMap.get(key).charValue());
                        } catch (Exception e) {
                            // An exception from the tone call is printed and swallowed, so the
                            // press still counts and the digit is still appended on release.
                            e.printStackTrace();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        try {
                            String digit=String.valueOf(hashMap.get(key).charValue());
                            edite.append(digit);
                            // Estimates the text height from line count times line height; with 3
                            // lines of 60 px in a 150 px field, offy is 180 and the field scrolls
                            // by 30 so the last line shows.
                            int offy = edite.getLineCount() * edite.getLineHeight();
                            if (offy > edite.getHeight()) {
                                edite.scrollTo(0, offy - edite.getHeight());
                            }
                            // The call is looked up again on release, so the stop is skipped when
                            // the call is gone.
                            if (DefaultCallManager.getInst().
                                    getCallFromId(phone) != null) {
                                DefaultCallManager.getInst().
                                        getCallFromId(phone).stopDtmfTone();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled press appends no digit, but its tone still has to stop.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (DefaultCallManager.getInst().getCallFromId(phone) != null) {
                            DefaultCallManager.getInst().getCallFromId(phone).stopDtmfTone();
                        }
                    }
                    break;
                default:
                    break;
            }
            // Consuming every event keeps the rest of the gesture coming to this listener; without
            // it ACTION_UP and ACTION_CANCEL would not arrive.
            return true;
        }


    }
    /**
     * 隐藏系统键盘
     * @param editText
     */
    public  static void hideSoftInput(EditText editText) {
        //禁用Edittext的输入
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            // On API 10 and lower, removing the input type is the only way used here to keep the
            // keyboard from showing.
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            String method_name = null;
            // API 16 and up expose setShowSoftInputOnFocus and API 14–15 setSoftInputShownOnFocus;
            // API 11–13 match neither and fall through to TYPE_NULL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                method_name = "setShowSoftInputOnFocus";
            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                method_name = "setSoftInputShownOnFocus";
            }
            if (method_name == null) {
                editText.setInputType(InputType.TYPE_NULL);
            }else {
                Method setShowSoftInputOnFocus;
                try{
                    // getMethod finds only public methods, so if the lookup or call fails, the
                    // catch falls back to TYPE_NULL.
                    setShowSoftInputOnFocus=cls.getMethod(method_name, boolean.class);
                    setShowSoftInputOnFocus.setAccessible(true);
                    setShowSoftInputOnFocus.invoke(editText, false);
                } catch (Exception e) {
                    editText.setInputType(InputType.TYPE_NULL);
                    e.printStackTrace();
                }
            }
        }
    }
}
