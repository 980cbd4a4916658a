/*
 * Dispatches packets received by the guild view by opcode, then marks the event done. One opcode
 * shows another player's equipment. One replaces the whole guild record and feeds the member,
 * review and activity tabs. One applies a partial update field by field and member by member, and
 * one closes every guild popup along with the view panel.
 */
package tx.ui;

class GuildPacketHandler implements Action {
    final GuildViewPanel panel;

    GuildPacketHandler(GuildViewPanel panel) {
        super();
        this.panel = panel;
    }
	
	@Override
	public void run(Event rawEvent) {
		// Expects every event that reaches this action to be a ReceivedPacket.
		ReceivedPacket ev = (ReceivedPacket)rawEvent;
		switch(ev.packet.getOpcode()) {
		case 8256: {
			EntityDefinition _data = new EntityDefinition();
			ev.packet.readBody(_data);
			EquipmentManager.otherPanel.showEquipment(_data);
			EquipmentManager.otherPanel.setKeepAttachedAndSync(true);
			break;
		}
		case 12580:
			// A fresh record replaces the old one, so nothing from earlier partial updates is
			// kept.
			this.panel.guild = new ItemData4();
			ev.packet.readBody(this.panel.guild);
			((GuildMemberPanel)this.panel.tabs.getBody(0)).setMembers(this.panel.guild.getAttributes());
			((GuildReviewPanel)this.panel.tabs.getBody(3)).setApplicants(this.panel.guild.getBonuses());
			((GuildActivityPanel)this.panel.tabs.getBody(2)).refreshProgress();
			this.panel.onFinish();
			break;
		case 12581:
			// Only fields the packet marks as present are copied; absent ones keep their current
			// values.
			CardInfo _packet = new CardInfo();
			ev.packet.readBody(_packet);
			ModeDetailRecord[] _info = null;
			if(_packet.hasName()) {
				this.panel.guild.setDescription(_packet.getName());
			}
			if(_packet.hasLevel()) {
				this.panel.guild.setCategory(_packet.getLevel());
			}
			if(_packet.hasIconUrl()) {
				this.panel.guild.setIconPath(_packet.getIconUrl());
			}
			if(_packet.hasDescription()) {
				this.panel.guild.setSoundPath(_packet.getDescription());
			}
			if(_packet.hasTooltip()) {
				this.panel.guild.setTooltip(_packet.getTooltip());
			}
			if(_packet.hasEffects()) {
				_info = _packet.getEffects();
				GuildMemberPanel _tab = (GuildMemberPanel)this.panel.tabs.getBody(0);
				for(int i = 0; i < _info.length; i++) {
					// 0 = changed member, 1 = added member, 2 = removed member
					switch(_info[i].getMode()) {
					// Replaces the stored attribute that has the same serial, then updates the
					// member tab and, if it is attached, the list popup.
					case 0:
						int j;
						for(j = 0; j < this.panel.guild.getAttributes().length; j++) {
							if(_info[i].getDetail().getSerial() == this.panel.guild.getAttributes()[j].getSerial()) {
								this.panel.guild.getAttributes()[j] = _info[i].getDetail();
								break;
							}
						}
						// The tab and popup are updated even when no stored attribute matched.
						_tab.updateMember(_info[i].getDetail());
						if(GuildMemberListPanel.INSTANCE.isAttached()) {
							GuildMemberListPanel.INSTANCE.updateMember(_info[i].getDetail());
						}
						break;
					case 1:
						_tab.addMember(_info[i].getDetail());
						break;
					case 2:
						_tab.removeMember(_info[i].getDetail());
						break;
					default:
					}
				}
			}
			this.panel.onFinish();
			break;
		// Closes each guild popup only if it is attached, then detaches the view panel itself.
		case 12583:
			if(GuildListScreen.instance.isAttached()) {
				GuildListScreen.instance.detach2();
			}
			if(GuildMemberListPanel.INSTANCE.isAttached()) {
				GuildMemberListPanel.INSTANCE.detach2();
			}
			if(GuildMemberMenu.INSTANCE.isAttached()) {
				GuildMemberMenu.INSTANCE.detach2();
			}
			if(GuildInfoPanel.INSTANCE.isAttached()) {
				GuildInfoPanel.INSTANCE.detach2();
			}
			if(GuildSettingDialog.INSTANCE.isAttached()) {
				GuildSettingDialog.INSTANCE.detach2();
			}
			this.panel.detach2();
			break;
		default:
			break;
		}
		rawEvent.markDone();
	}
}
