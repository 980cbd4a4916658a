/*
 * A single window that holds six tabs: the VIP pay window, two type-filtered reward pages, the
 * alternate reward page, the result page and the pay-slots window. The first onFinish builds the
 * tabs and then calls itself to refresh the selected tab. Later calls, including each tab switch
 * through UpdateListener, refresh only the selected page. BagManager reaches onRewardClaimed
 * through SelectListener, and a first-pay state of 2 hides tab 5's header.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class TabPanel extends ContainerNode {
  /**
   * Created eagerly at class initialization; the private constructor allows no other instance.
   */
  public static TabPanel instance = new TabPanel();
  TabView tabHost;
  public FloatingTextPanel bottomBar;
  public Attachable contentHolder;
  public Action selectListener = new SelectListener(this);
  public Action refreshListener = new RefreshListener2(this);
  private Action updateListener = new UpdateListener(this);

  private TabPanel() {
    setTitle(GameEngine.getInstance().getString2(R.string.wxol_name_func_87_text));
    setAlignment(HAlign.Center, VAlign.Center);
    setPercentSize(85, 90);
    tabHost = new TabView();
    tabHost.setBackdrop(new TabView.PathPainter(0xff64cc69, 0xff11a811, 1));
    tabHost.setPosition((byte)2);
    tabHost.setFullSize(true);
    tabHost.setTabSize(100);
    addChild2(tabHost);
    // The reward pages post their claim messages to this bar through TabPanel.instance.bottomBar.
    bottomBar = FloatingTextPanel.updateHandlerFlags();
    addChild2(bottomBar);
    // BagManager will run SelectListener, which forwards its target id to onRewardClaimed.
    BagManager.INSTANCE.setListener(selectListener);
    VipPayWindow.instance.rechargeListener = Engine.INSTANCE.stateListener;
  }

  public void selectTab(int index) {
    tabHost.select(index);
  }

  /**
   * Tab 1 is always updated, and tab 3 only when tab 2 found no visible row. For example, an id
   * visible only in tab 3 makes tab 2 return false, so tab 3's row is redrawn.
   */
  public void onRewardClaimed(short rewardId) {
    ((RewardPayPanel) tabHost.getBody(1)).updateRewardRow(rewardId);
    if (!((RewardPayPanel) tabHost.getBody(2)).updateRewardRow(rewardId)) {
      ((AltRewardPanel) tabHost.getBody(3)).updateRewardRow(rewardId);
    }
  }

  @Override
  public void onDetached() {
    // Both windows update their handler flags before the base detach runs.
    VipPayWindow.instance.updateHandlerFlags();
    PaySlotsWindow.instance.updateHandlerFlags();
    super.onDetached();
  }

  @Override
  public void onAttached() {
    super.onAttached();
    VipPayWindow.instance.showIcons();
    PaySlotsWindow.instance.refreshButtons();
  }

  /**
   * Selects tab 0 and runs that page's recharge listener with a null event, so that listener must
   * accept null.
   */
  public void resetTab() {
    tabHost.select(0);
    ((VipPayWindow) tabHost.getBody(0)).rechargeListener.run(null);
  }

  @Override
  public void onFinish() {
    // A tab count of 0 means the tabs have not been built yet.
    if (tabHost.getTabCount() == 0) {
      // first call: build the tabs, then run again to refresh the selected one
      LabelView tabLabel1 = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_name_func_87_text), -1, 20);
      tabLabel1.setHorizontalAlign2(HAlign.Center);
      tabLabel1.setSize(100, 45);
      LabelView tabLabel2 = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_pay_11_text), -1, 20);
      tabLabel2.setHorizontalAlign2(HAlign.Center);
      tabLabel2.setSize(100, 45);
      LabelView tabLabel3 = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_pay_12_text), -1, 20);
      tabLabel3.setHorizontalAlign2(HAlign.Center);
      tabLabel3.setSize(100, 45);
      LabelView tabLabel4 = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_pay_13_text), -1, 20);
      tabLabel4.setHorizontalAlign2(HAlign.Center);
      tabLabel4.setSize(100, 45);
      LabelView tabLabel5 = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_pay_18_text), 0xffffff00, 20);
      tabLabel5.setHorizontalAlign2(HAlign.Center);
      tabLabel5.setSize(100, 45);
      LabelView tabLabel6 = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_pay_50_text), -1, 20);
      tabLabel6.setHorizontalAlign2(HAlign.Center);
      tabLabel6.setSize(100, 45);
      tabHost.addTab(tabLabel1, VipPayWindow.instance);
      tabHost.addTab(tabLabel2, new RewardPayPanel());
      tabHost.addTab(tabLabel6, new RewardPayPanel());
      tabHost.addTab(tabLabel3, new AltRewardPanel());
      tabHost.addTab(tabLabel4, new ResultPanel());
      tabHost.addTab(tabLabel5, PaySlotsWindow.instance);
      tabHost.select(0);
      // The selection listener is attached once the tabs exist, so each later tab switch runs
      // onFinish again through UpdateListener.
      tabHost.setSelectListener(updateListener);
      // The tab count is now 6, so this call takes the else branch and refreshes tab 0. The
      // first-pay check below then runs twice, once inside that call and once after it returns.
      onFinish();
    } else {
      // The switch value is used as the selected tab index, and each case casts getBody of that
      // same index to its page type.
      switch (tabHost.updateHandlerFlags()) {
        case 0: {
          ((VipPayWindow) tabHost.getBody(0)).refresh();
          break;
        }
        case 1: {
          ((RewardPayPanel) tabHost.getBody(1)).loadRewards((byte) 2);
          break;
        }
        case 2: {
          ((RewardPayPanel) tabHost.getBody(2)).loadRewards((byte) 1);
          break;
        }
        case 4: {
          ((ResultPanel) tabHost.getBody(4)).refreshResult();
          break;
        }
        case 3: {
          ((AltRewardPanel) tabHost.getBody(3)).loadRewards();
          break;
        }
        case 5: {
          ((PaySlotsWindow) tabHost.getBody(5)).onPayClicked();
          break;
        }
      }
    }
    MyPayInfo payStats = BagManager.INSTANCE.getStats();
    // State 2 hides tab 5's header, and if tab 5 is selected the selection moves to tab 0.
    if (payStats.getFirstPayState() == 2) {
      tabHost.getHead(5).setVisible(false);
      if (tabHost.updateHandlerFlags() == 5) tabHost.select(0);
    } else {
      tabHost.getHead(5).setVisible(true);
    }
  }

  /**
   * Does what resetTab does, then shows or hides tab 5's header by the first-pay state without
   * refreshing any page.
   */
  public void refreshTabState() {
    tabHost.select(0);
    ((VipPayWindow) tabHost.getBody(0)).rechargeListener.run(null);
    MyPayInfo payStats = BagManager.INSTANCE.getStats();
    if (payStats.getFirstPayState() == 2) {
      tabHost.getHead(5).setVisible(false);
    } else {
      tabHost.getHead(5).setVisible(true);
    }
  }
}
