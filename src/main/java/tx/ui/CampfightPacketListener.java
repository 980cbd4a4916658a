/*
 * Routes the six packet opcodes the panel registers into CampfightPanel. Each case decodes the
 * body into a fresh message object and hands it to the panel. The flag record is handled here
 * instead, with each present field applied to the shared campState and its widget. 8306 replaces
 * campState outright, while 8308 only patches fields the record marks present, so 8308 expects an
 * earlier 8306 to have loaded campState. Every path ends by marking the event done.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class CampfightPacketListener implements Action
{
  final CampfightPanel screen;

  CampfightPacketListener(CampfightPanel screen)
  {
    this.screen = screen;
  }

  @Override
  public void run(Event event)
  {
    // The cast holds because the panel registers this listener only under ReceivedPacket keys.
    Packet pkt = (((ReceivedPacket) event)).packet;
    switch (pkt.getOpcode())
    {
    case 8309:
    {
      ItemCollection update = new ItemCollection();
      pkt.readBody(update);

      this.screen.applyUpdate(update);

      break;
    }

    case 8305:
    {
      ItemList2 list = new ItemList2();
      pkt.readBody(list);

      this.screen.applySnapshot(list);

      break;
    }

    case 8312:
    {
      BattleResultList list = new BattleResultList();
      pkt.readBody(list);

      this.screen.appendRecords(list);

      break;
    }

    case 8308:
    {
      FlagRecord flags = new FlagRecord();
      pkt.readBody(flags);

      // Each has-check gates one field, so a record carrying some fields leaves the rest
      // untouched; tierIcons 0 to 3 show priority, mode, count and offset in that order.
      if (flags.hasPriority())
      {
        Widget target = this.screen.tierIcons[0];
        this.screen.campState.setPriority(flags.getPriority());
        ((TypingText) target.getForeground()).setText(" " + (int) this.screen.campState.getPriority());

      }

      if (flags.hasMode())
      {
        Widget target = this.screen.tierIcons[1];
        this.screen.campState.setMode(flags.getMode());
        ((TypingText) target.getForeground()).setText(" " + (int) this.screen.campState.getMode());
      }

      if (flags.hasCount())
      {
        Widget target = this.screen.tierIcons[2];
        this.screen.campState.setCount(flags.getCount());
        ((TypingText) target.getForeground()).setText(" " + this.screen.campState.getCount());
      }

      if (flags.hasOffset())
      {
        Widget target = this.screen.tierIcons[3];
        this.screen.campState.setOffset(flags.getOffset());

        ((TypingText) target.getForeground()).setText("  " + this.screen.campState.getOffset());
      }
      if (flags.hasLocked())
      {
        // The join button is enabled exactly when the camp is not locked; the toast appears
        // whenever the field is present, whatever its value.
        this.screen.campState.setLocked(flags.isLocked());
        this.screen.joinButton.setEnabled2(!this.screen.campState.isLocked());

        GameEngine.showToast(GameEngine.getInstance().getString2(R.string.wxol_campfight_7_text));
      }

      if (flags.hasLevel())
      {
        // A level of 0 only posts a message and keeps the stored level; any other value is stored
        // and shown as a percentage, e.g. 40 becomes the caption followed by "40%".
        if (flags.getLevel() == 0)
        {
          this.screen.messageBar.addMessage(GameEngine.getInstance().getString2(R.string.wxol_campfight_8_text));
        }
        else
        {
          this.screen.messageBar.addMessage(GameEngine.getInstance().getString2(R.string.wxol_campfight_9_text));
          this.screen.campState.setLevel(flags.getLevel());
          this.screen.progressLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_campfight_10_text) + this.screen.campState.getLevel() + "%");
        }
      }

      if (flags.hasEnabled())
      {
        this.screen.campState.setEnabled(flags.isEnabled());

        if (this.screen.campState.isEnabled())
        {
          this.screen.messageBar.setHighlight(this.screen.rewardSwitch.getContentBounds());

          this.screen.messageBar.addMessage(GameEngine.getInstance().getString2(R.string.wxol_campfight_11_text));
        }
      }

      break;
    }

    case 8306:
    {
      this.screen.campState = new MutableFlagRecord();
      pkt.readBody(this.screen.campState);

      this.screen.refreshStats();

      break;
    }

    case 8310:
    {
      // Detaches at once only when the panel is attached and visible; otherwise the exit is
      // recorded in the static pendingExit flag.
      if (CampfightPanel.instance.isAttached() && CampfightPanel.instance.isVisible())
      {
        this.screen.detach2();
      }
      else
      {
        CampfightPanel.pendingExit = true;
      }
    }
    }

    event.markDone();
  }

}
