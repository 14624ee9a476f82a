/*
 * Home screen with four radio-button tabs, each of which swaps a fresh fragment into the
 * main_fragment container. The home tab's fragment is shown on creation. The activity also
 * publishes itself through AppSet, and it needs a second back press within three seconds to close.
 */
package com.app.property.modules;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.app.property.BaseActivity;
import com.app.property.R;
import com.app.property.modules.circle.CircleFragment;
import com.app.property.modules.home.HomeFragment;
import com.app.property.modules.life.LifeFragment;
import com.app.property.modules.mine.MineFragment;
import com.app.property.set.AppSet;

public class MainActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private RadioButton button_home;
    private RadioButton button_life;
    private RadioButton button_circle;
    private RadioButton button_mine;
    /**
     * Time of the last back press that did not exit. It starts at zero, so the first press always
     * shows the toast.
     */
    private long firstTime;

    @Override
    public void onBackPressed() {
        // Example: a press at time t stores t. A press at t+2000 ms exits, while one at t+4000 ms
        // just restarts the window and warns again.
        if (System.currentTimeMillis() - firstTime < 3000) {
            finish();
        } else {
            firstTime = System.currentTimeMillis();
            showShortToast(R.string.text_press_again_exit);
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.main_layout);
        button_home = bindId(R.id.button_home);
        button_life = bindId(R.id.button_life);
        button_circle = bindId(R.id.button_circle);
        button_mine = bindId(R.id.button_mine);
        changeFragment(new HomeFragment());
    }

    @Override
    public void initData() {
        AppSet.activity=this;
    }

    @Override
    public void initListener() {
        button_home.setOnCheckedChangeListener(this);
        button_life.setOnCheckedChangeListener(this);
        button_circle.setOnCheckedChangeListener(this);
        button_mine.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the button being checked acts, so the call for the button being cleared does not
        // trigger a second swap.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.button_home:
                    changeFragment(new HomeFragment());
                    break;
                case R.id.button_life:
                    changeFragment(new LifeFragment());
                    break;
                case R.id.button_circle:
                    changeFragment(new CircleFragment());
                    break;
                case R.id.button_mine:
                    changeFragment(new MineFragment());
                    break;
            }
        }
    }

    private void changeFragment(Fragment targetFragment) {
        // Each swap replaces the container with a new instance tagged "fragment", so a tab's
        // fragment keeps no state between visits. getCurrentFragment finds it by the same tag.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_fragment, targetFragment, "fragment")
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentByTag("fragment");
    }

}
