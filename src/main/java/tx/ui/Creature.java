/*
 * A moving, animated character driven by an ItemData2 template, with a home point, a target point
 * and a state of 0 (normal), 1 (dead) or 2 (battle). Each update advances the animation, calls
 * step while any move bit is set, then runs updateBehavior. moveToward turns a camera-relative
 * point into direction bits through setMoveDir and a world target through setTarget. step moves
 * the collision box by per-axis distances from updateStep and stops at blocked cells or near the
 * target. It then calls resetTarget, which for the player's own creature can open NPC, mission or
 * player panels. updateBehavior lets template-flagged creatures patrol, return home or roam, and
 * start a battle by sending packet 0x6001.
 */
package tx.ui;

import android.graphics.Canvas;

import com.game.app.GameEngine;

import java.util.Random;

public class Creature extends Sprite {
	/**
	 * A target of -100 means none; setTarget treats any value above -100 as a real target.
	 */
	int targetX = -100, targetY = -100;
	/**
	 * Counts down by 100 on each updateBehavior pass, so 3000 lasts 30 updates.
	 */
	private short waitTimer;
	public int homeX, homeY;
	
	
	ItemData2 template;
	/**
	 * A single generator shared by all creatures for patrol and roam points.
	 */
	public static Random random = new Random(System.currentTimeMillis());
	/**
	 * The collision box is centred on posX, with its bottom at posY; step converts between the
	 * two.
	 */
	public static byte boxWidth = 14, boxHeight = 14;
	
	/**
	 * A shared target marker for animation 202, created by the first constructor and drawn at the
	 * player's target.
	 */
	private static FrameCursor marker;
	/**
	 * Set on the player's creature to the creature it has entered battle with.
	 */
	public Creature target;

	/**
	 * Pixels moved per step on each axis; updateStep gives the longer axis 8.
	 */
	private byte stepX, stepY;
	/**
	 *   1 - Left<br>
	 *   2 - Right<br>
	 *   4 - Up<br>
	 *   8 - Down<br>
	 *   0 - no direction<br>
	 *   
	 */
	byte moveFlags;
	byte facing;
	
	private byte hitFlags;
	
	boolean moving;
	
	/**
	 *   0:normal<br>
	 *   1:death<br>
	 *   2:battle
	 */
	private byte state;
	
	/**
	 * With a null template no frame is made, the position stays 0 and waitTimer stays 0.
	 */
	public Creature(ItemData2 aTemplate) {
		template = aTemplate;
		if ( template != null ) {
			frame = new FrameCursor(template.getPower());
			
			// The start position comes from the template's speed and damage fields and is also
			// recorded as home.
			posX = template.getSpeed();
			posY = template.getDamage();
			homeX = posX;
			homeY = posY;
			
			frame.reset(0, 0, null);
			frame.setLooping(facing != 0);
			// Fills the bounds buffer so that its vertical extent, pixels[3] minus pixels[1],
			// becomes spriteHeight.
			frame.fillBuffer(0);
			
			spriteHeight = Math.abs(frame.pixels[3] - frame.pixels[1]);
			waitTimer = 3000; // wait for a moment to start walking
		}
		
		if ( marker == null ) {
			marker = new FrameCursor(202);
			marker.reset(0, 0, null);
		}
	}
	
	/**
	 * Sets the step along the dominant axis to 8 and scales the other axis in proportion. From
	 * (0,0) to (40,16), 40/8=5 is not less than 16/8=2, so stepX=8 and stepY=8*16/40=3. If the
	 * minor distance is over 7 but rounds down to 0 (for example dx=200, dy=10), it is raised to
	 * 1.
	 */
	private void updateStep() {
		int dx = Math.abs(posX - targetX);
		int dy = Math.abs(posY - targetY);
		if ( dx / 8 < dy / 8 ) {
			this.stepY = 8;
			stepX = (byte) (stepY * dx / dy);
			if ( dx > 7 && stepX < 1 ) {
				stepX = 1;
			}
		} else {
			stepX = 8;
			stepY = (byte) (stepX * dy / dx);
			if ( dy > 7 && stepY < 1 ) {
				stepY = 1;
			}
		}
	}
	
	/**
	 * Acts only once movement has ended (moveFlags is 0), clearing the target and re-arming the
	 * patrol wait outside battle.
	 */
	private void resetTarget() {
		if ( moveFlags == 0 ){
			if ( frame != null )
				frame.reset(0, 0, null);
			targetX = targetY = -100;
			if ( (template.getRank() & 2) != 0 ) {
				if ( state == 0 ) // -- not in battle
					waitTimer = 3000;
			}
			stepX = stepY = 0;
			
			
			//- client behavior
			if ( this == GameWorld.getInstance().getWorld() ) {
				if ( GameWorld.getInstance().getSelectedId() > 0 ) {
					MapUnit unit = GameWorld.getInstance().findBuilding(GameWorld.getInstance().getSelectedId());
					if ( unit != null ) {
						boolean flag = false;
						
						if ( MissionActionListener.enabled && MissionActionListener.flags > 0 ) {
							PayRewardConfig reward = unit.findItemById(MissionActionListener.flags);
							if ( reward != null ) {
								// Hides the panel before showing the new reward.
								if ( MissionPanel2.instance.isShowing() ) {// close first
									MissionPanel2.instance.hide();
								}
								MissionPanel2.instance.showMission(reward);
								MissionPanel2.instance.attach();
								flag = true;
							}
						}
						
						if ( !flag ) {
							NpcDialog.instance.setData(unit);
							NpcDialog.instance.attach();
						}
						GameWorld.getInstance().setSelectedId((short) 0);
						MissionActionListener.enabled = false;
						MissionActionListener.flags = 0;
					}
					
				} else if ( GameWorld.getInstance().scrollOffset > 0 ) { //- player info
					ActorSprite unit = GameWorld.getInstance().findUnit( GameWorld.getInstance().scrollOffset );
					if ( unit != null ) {
						PlayerInfoPanel.instance.setPlayer(unit);
						PlayerInfoPanel.instance.attach();
						GameWorld.getInstance().scrollOffset = 0;
					}
				}
			}
		}
	}
	
	/**
	 * Bit 0x2 of the rank selects patrol and bit 0x4 selects roam; both run only in state 0.
	 */
	private void updateBehavior() {
		if ( state == 0 && (template.getRank() & 0x2) != 0 ) {
			// The player's position relative to the camera, the same space that moveToward
			// expects.
			int dx = GameWorld.getInstance().getWorld().getX() - Camera.INSTANCE.getOffsetX();
			int dy = GameWorld.getInstance().getWorld().getY() - Camera.INSTANCE.getOffsetY();
			
			//- patrol border
			if ( GameWorld.getInstance().getWorld().getX() > homeX - 100 ) {
				waitTimer = 0;
				moveToward(dx, dy);
				
				// A battle starts when the player's screen x exceeds this creature's screen x
				// minus 30 and no battle dialog is open.
				if ( dx > posX - Camera.INSTANCE.getOffsetX() - 30 &&
						!BattleDialog.instance.isShowing() ) { //- enter to the battle - collision occurred.
					// Enters battle: both creatures are stopped and linked, the player's home is
					// saved into pendingTarget and pendingIndex, and this creature's homeY is
					// copied to the player's.
					state = 2;
					setMoveDir((byte) 0);
					GameWorld.getInstance().getWorld().setTarget(-100, -100);
					GameWorld.getInstance().getWorld().target = this;
					GameWorld.getInstance().pendingTarget = GameWorld.getInstance().getWorld().homeX;
					GameWorld.getInstance().pendingIndex = GameWorld.getInstance().getWorld().homeY;
					GameWorld.getInstance().getWorld().homeY = homeY;
					
					BattleDialog.mode = 0;
					EffectBar.addEffect((short) 0x6001, (short) 0x6002);
					if ( template.getRank() == 4 ) {
						BattleDialog.resultPending = false;
					} else {
						BattleDialog.resultPending = true;
					}
					
					// The template's flags are cleared and set to 0x3 before it is written as the
					// body of the battle request.
					Packet packet = Packet.createWithOpcode((short)0x6001);
					template.clearFlags();
					template.addFlags(0x3);
					packet.writeBody(template);
					GameEngine.getInstance().getSession().send(packet);
				}
			} else {//- return
				// With no target, waits out the timer, then walks to a random point near home: 0
				// to 99 px right and -50 to 49 px vertically.
				if ( targetX == -100 ) {
					if ( waitTimer > 0 ) {
						waitTimer -= 100;
					} else {
						waitTimer = 0;
						// For example, with homeX=500 and a camera x offset of 100, the
						// destination's screen x falls between 400 and 499.
						int backX = homeX - Camera.INSTANCE.getOffsetX();
						int backY = homeY - Camera.INSTANCE.getOffsetY();
						moveToward(backX + Math.abs(random.nextInt(100)), backY + ( Math.abs(random.nextInt(100)) - 50 ) ); 
					}
				} else {
					// With a target set, the walk is re-aimed only if the timer is already 0, and
					// the timer is then set to 1000.
					if ( waitTimer == 0 ) { //- expired
						waitTimer = 1000;
						int backX = homeX - Camera.INSTANCE.getOffsetX();
						int backY = homeY - Camera.INSTANCE.getOffsetY();
						moveToward(backX + Math.abs(random.nextInt(100)), backY + ( Math.abs(random.nextInt(100)) - 50 ) ); 
					}
				}
			}
		} else if ( state == 0 && (template.getRank() & 0x4) != 0 ) {
			// Roamers pick a new point every 7000 timer units, which is 70 updates.
			if ( waitTimer > 0 ) {
				waitTimer -= 100;
			} else {
				waitTimer = 7000;
				short baseX = template.getSpeed();
				short baseY = template.getDamage();
				// For example, a renderer width of 800 and baseX=400 give roamRange=100, so x
				// lands between 350 and 449 in world terms. nextInt throws unless the width
				// exceeds baseX by at least 4.
				int roamRange = (GameScene.INSTANCE.getRenderer().getWidth() - baseX) / 4;
				moveToward(baseX - roamRange/2 + Math.abs(random.nextInt(roamRange)) - Camera.INSTANCE.getOffsetX(), 
						baseY - 50 + Math.abs(random.nextInt(100)) - Camera.INSTANCE.getOffsetY());
			}
			int roamerX = GameWorld.getInstance().getWorld().getX();
			int roamerY = GameWorld.getInstance().getWorld().getY();
			// The trigger box is in world coordinates: within 30 px horizontally, from 60 px above
			// to 30 px below.
			if ( roamerX > posX - 30 && roamerX < posX + 30 && roamerY > posY - 60 && roamerY < posY + 30 && !BattleDialog.instance.isShowing() ) {
				state = 2;
				setMoveDir((byte) 0);
				GameWorld.getInstance().getWorld().setTarget(-100, -100);
				GameWorld.getInstance().getWorld().target = this;
				GameWorld.getInstance().getWorld().setMoveDir((byte) 0);
				GameWorld.getInstance().pendingTarget = GameWorld.getInstance().getWorld().homeX;
				GameWorld.getInstance().pendingIndex = GameWorld.getInstance().getWorld().homeY;
				GameWorld.getInstance().getWorld().homeY = homeY;
				
				BattleDialog.mode = 0;
				EffectBar.addEffect((short) 0x6001, (short) 0x6002);
				BattleDialog.resultPending = false;
				
				Packet packet = Packet.createWithOpcode((short)0x6001);
				template.clearFlags();
				template.addFlags(0x3);
				packet.writeBody(template);
				GameEngine.getInstance().getSession().send(packet);
			}
		}
	}
	

	/**
	 * 0 - west<br>
	 * 1 - east<br>
	 */
	public byte getFacing() {
		return facing;
	}

	/**
	 * Keeps the cursor's 0x2 flag matching the new facing.
	 */
	public void setFacing(byte facing) {
		this.facing = facing;
		if ( frame != null )
			frame.setLooping(this.facing != 0);
		
	}

	public void setHomeX(int aX) {
		homeX = aX;
	}

	/**
	 * Takes world coordinates; a value of -100 or less stops the creature and clears its target.
	 */
	public void setTarget(int aTargetX, int aTargetY) {
		targetX = aTargetX;
		targetY = aTargetY;
		if ( targetX > -100 ) {
			updateStep();
		} else
			setMoveDir((byte) 0);
	}
	
	
	@Override
	public void drawSprite(Canvas g, int scrollX, int scrollY) {
		// Dead creatures (state 1) are not drawn.
		if ( !isAlive() ) return;
		int ox = posX - scrollX;
		int oy = posY - scrollY;
		
		// The marker shows only for the player's own creature, while it is moving toward a
		// positive target.
		if ( (template.getRank() & 0x1) != 0 && targetX > 0 && targetY > 0) {
			if ( this == GameWorld.getInstance().getWorld() ) {
				if ( moving ) {
					marker.draw(g, targetX - scrollX, targetY - scrollY, 0, 0, null);
					marker.advance(0);
				}
			}

		}
		if ( frame != null )
			frame.draw(g, ox, oy, 0, 0, null);
		
		if ( template.getTitle() != null ) {
            EntityDefinition spriteData = PlayerState.INSTANCE.getPlayerData();
            int y2 = oy - spriteHeight - 5;
            if ( ((template.getRank() & 1) != 0)) {
                int color = 0xFF12FF00;
                
                // The player's name label appears only when the player data's weight is above 0.
                if (spriteData.getWeight() > 0) {
                    TextPainter.drawOutlinedText(g, "[" + spriteData.getName() + "]", ox, y2,
                            HAlign.Center, VAlign.Bottom, 0xFF000000,
                    		0xFFFE80FD, 18);
                    y2 -= 20;
                }
                TextPainter.drawOutlinedText(g, template.getTitle(), ox, y2, 
                		HAlign.Center, VAlign.Bottom, 0xFF000000, color, 18);
                    
            } else {
                TextPainter.drawOutlinedText(g, template.getTitle(), ox, y2,
                		HAlign.Center, VAlign.Bottom, 0xFF000000, 0xFFFF0000, 18);
            }
            
            // The rank line sits 23 px above the title.
            y2 -= 23;
            if ( ( (template.getRank() & 1) != 0)) {
                if (spriteData.getDepth() > 0 && spriteData.getDepth() < 11) {
                    TextPainter.drawOutlinedText(
                            g, ArenaRankDialog.rankLabels[spriteData.getDepth() - 1],
                            ox, y2, HAlign.Center, VAlign.Bottom, 0xFF032A72, 0xFF03F7FF, 18);
                }
                
            }
        }
		
		// Floating texts follow the player's creature horizontally.
		if ( this == GameWorld.getInstance().getWorld() )
			GameWorld.getInstance().drawFloatingTexts(g, ox);
	}
	
	public ItemData2 getTemplate() {
		return template;
	}
	
	
	public void setHitFlags(byte hitFlags) {
		this.hitFlags = hitFlags;
	}
	

	public byte getHitFlags() {
		return hitFlags;
	}

	public void setX(int aX) {
		posX = aX;
	}

	public void moveTo(int aX, int aY) {
		moveToward(aX, aY);
	}

	/**
	 * Takes camera-relative coordinates, with a 10 px dead zone on each axis. From screen
	 * (100,100), a target of (150,95) gives right (2) only, and (105,130) gives down (8). A target
	 * inside both zones gives 0, which stops movement and runs resetTarget.
	 */
	public void moveToward(int aX, int aY) {
		byte direction = 0;
		final int x = getX() - Camera.INSTANCE.getOffsetX(), y = getY() - Camera.INSTANCE.getOffsetY();
		if ( aX > x + 10 ) {
			direction = 2;
			if ( aY > y + 10 ) {
				direction |= 8;
			} else {
				if ( aY < y - 10 ) direction |= 4; 
			}
		} else if ( aX < x - 10 ) { 
			direction = 1;
			if ( aY > y + 10 ) {
				direction |= 8;
			} else {
				if ( aY < y - 10 ) direction |= 4; 
			}
		} else {
			if ( aY > y + 10 ) {
				direction = 8;
			} else if ( aY < y - 10 ) direction = 4; 
		}
		setMoveDir(direction);
		if ( direction > 0 ) {
			// Adds the camera offset back so the stored target is in world coordinates.
			setTarget(aX + Camera.INSTANCE.getOffsetX(), aY + Camera.INSTANCE.getOffsetY());
			moving = true;
			
			// The player's own move cancels a pending mission action, leaves auto mode when seated
			// and closes the NPC dialog.
			if ( this == GameWorld.getInstance().getWorld() ) {
				MissionActionListener.enabled = false;//- clear off
				MissionActionListener.flags = 0;
				if ( BattleHud.instance.hasChild(SitPanel.instance) && SitPanel.instance.isVisible() ) {
					BattleHud.instance.setAutoMode(false);
				}
				
				if (NpcDialogPanel.instance.isShowing()) {//- break current dialog
					NpcDialogPanel.instance.hide();
				}
			}
		} else {
			moving = false;
			resetTarget();
		}
	}

	public void setState(byte aState) {
		state = aState;
	}

	public void setY(int aY) {
		posY = aY;
	}

	public byte getState() {
		return state;
	}

	/**
	 * Left or right takes priority over up or down when picking the animation. Left sets facing to
	 * 0 and right to 1, and any movement restarts frame 1 unless it is already the start frame. A
	 * direction of 0 returns to frame 0 and clears the target. All requested bits are then kept in
	 * moveFlags.
	 */
	public void setMoveDir(byte aDirection) {
		moveFlags = 0;
		if ((aDirection & 0x1 ) != 0 ) {// left
			if ( (moveFlags & 0x2 ) != 0 ) {
				moveFlags -= 2;
			}
			facing = 0;
			if ( frame != null ) {
				frame.setLooping(facing == 0);
				if ( frame.startFrame != 1 )
					frame.reset(1, 0, null);
			}
		} else if ((aDirection & 0x2 ) != 0) {// right
			if ( (moveFlags & 0x1 ) != 0 ) {
				moveFlags --;
			}
			facing = 1;
			if ( frame != null ) {
				frame.setLooping(facing == 0);
				if ( frame.startFrame != 1 )
					frame.reset(1, 0, null);
			}
		} else if ((aDirection & 0x4 ) != 0 ) {
			if ( (moveFlags & 0x8 ) != 0 ) {
				moveFlags -= 8;
			}
			if ( frame != null ) {
				if ( frame.startFrame != 1 )
					frame.reset(1, 0, null);
			}
		} else if ( (aDirection & 0x8) != 0 ) {
			if ( (moveFlags & 0x4 ) != 0 ) {
				moveFlags -= 4;
			}
			if ( frame != null ) {
				if ( frame.startFrame != 1 )
					frame.reset(1, 0, null);
			}
		} else if ( aDirection == 0) {
			moveFlags = 0;
			if ( frame != null ) {
				frame.reset(0, 0, null);
			}
			targetX = targetY = -100;
		}
		
		moveFlags |= aDirection;
	}

	@Override
	public int getX() {
		return posX;
	}

	@Override
	public int getY() {
		return posY;
	}

	public boolean isMoving() {
		return moveFlags != 0;
	}

	/**
	 * Moves horizontally, then vertically. When isValidCell reports true at the leading edge, the
	 * box snaps to the 16 px cell boundary and that direction's bit is cleared; a zero step also
	 * clears its bit.
	 */
	public void step() {
		updateStep();
		
		int x = posX - boxWidth/2;
		int y = posY - boxHeight;
		
		final int w = boxWidth;
		final int h = boxHeight;
		
		if ( (moveFlags & 0x1) != 0 ) { //- left
			if ( stepX > 0 ) {
				x -= stepX;
				if ( GameWorld.getInstance().isValidCell(x, y) || GameWorld.getInstance().isValidCell(x, y + h) ) {
					if ( x < 0 ) {
						x = 0;
					} else 
						x = x - (x) % 16 + 16 + 1;
					moveFlags --;
				}
			} else 
				moveFlags --;
		} else if ( (moveFlags & 0x2) != 0 ) { //- right
			if ( stepX > 0 ) {
				x += stepX;
				
				final int x2 = x + w;
				if ( GameWorld.getInstance().isValidCell(x2, y) || GameWorld.getInstance().isValidCell(x2, y + h) ) {
					// Puts the right edge one pixel short of the boundary. For example, x2=60 and
					// w=14 give x=33, so the right edge is at 47.
					x = x2 - (x2) % 16 - 1 - w;
					moveFlags -= 2;
				}
			} else 
				moveFlags -= 2;
		}
		
	
		if ( (moveFlags & 0x4) != 0 ) {
			if ( stepY > 0 ) {
				y -= stepY;
				if ( GameWorld.getInstance().isValidCell(x, y) || GameWorld.getInstance().isValidCell(x + w, y) ) {
					if ( y < 0 ) {
						y = 0;
					} else {
						y = y - (y) % 16 + 16 + 1;
					}
					moveFlags -= 4;
				}
			} else 
				moveFlags -= 4;
		} else if ((moveFlags & 0x8) != 0) {// down
			if ( stepY > 0 ) {
				y += stepY;
				int y2 = y + h;
				if ( GameWorld.getInstance().isValidCell(x, y2) || GameWorld.getInstance().isValidCell(x + w, y2) ) {
					y = y2 - (y2) % 16 - 1 - h;
					moveFlags -= 8;
				}
			} else 
				moveFlags -= 8;
		}
		
		
		posX = x + w/2;
		posY = y + h;
		// Within 15 px of the target on both axes, all movement stops.
		if ( posX > targetX - 15 && posX < targetX + 15 && posY > targetY - 15 && posY < targetY + 15 ) {
			moveFlags = 0;
		}
		
		//- npc button check auto hiding...
		if ( this == GameWorld.getInstance().getWorld() ) {
			if ( NpcDialog.instance.isShowing() ) {

				int posX2 = NpcDialog.instance.getData().posX, posY2 = NpcDialog.instance.getData().posY;
				if ( posX > posX2 - 50 && posX < posX2 + 50 && posY > posY2 - 50 && posY < posY2 + 50 ) {
					NpcDialog.instance.hide();
				}
			}
		}
		
		// Runs on every step but only takes effect once moveFlags has reached 0.
		resetTarget();
	}
	
	@Override
	public void update() {
		if ( frame != null ) {
			frame.advance(0);
		}
		// moveFlags holds at most the four direction bits, so it is never negative and this tests
		// for any bit set.
		if ( moveFlags > 0 ) {
			step();
		} 
		updateBehavior();
	}


	public boolean isAlive() {
		return state != 1;
	}
	
}
