/*
 * Keeps the shared task list, each task a PayRewardConfig classified by its subKind. setTasks
 * replaces the whole list. applyTaskUpdates edits, adds or removes single tasks and then
 * dispatches one EmptyRef through Stage, and the query methods filter by subKind. handleTaskEvent
 * steers the view toward a task's target: on the current map it scrolls the world there, otherwise
 * it opens the mini map at the target map. In both cases it arms MissionActionListener with the
 * task id.
 */
package tx.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskManager {
  public static final TaskManager INSTANCE = new TaskManager();
  
  private List tasks = new ArrayList();
  
  private TaskManager() {
  }
  
  public static void handleTaskEvent(PayRewardConfig task) {
    // The current map's getSize value is compared with each case's target map value below.
    short mapId = GameWorld.currentMap.getSize();
    
    // Subkind 0 reads its target from price and count, subkind 2 from score and level, and subkind
    // 1 from the detail record; any other value does nothing.
    switch(task.getSubKind()) {
      case 0:
        if(mapId == task.getPrice()) {
          Profile profile = GameWorld.getInstance().getDataById(task.getCount());
          short x = profile.getPrice();
          short y = profile.getCount();
          GameWorld.getInstance().getWorld()
              .moveTo(x - Camera.INSTANCE.getOffsetX(), y - Camera.INSTANCE.getOffsetY());
          GameWorld.getInstance().setSelectedId(profile.getCode());
          MissionActionListener.enabled = true;
          MissionActionListener.flags = task.getId();
        } else {
          MiniMap.instance.show();
          MiniMap.instance.moveTo(task.getPrice());
          MiniMap.instance.refresh();
          MissionActionListener.enabled = true;
          MissionActionListener.flags = task.getId();
        }
        break;
      case 1:
        // A null detail does nothing. On the same map, kind 2 also does nothing; otherwise map
        // position 0 is used and the detail's height is held as the dialog's pending id.
        if(task.getDetail() != null) {
          LabelRecord2 detail = task.getDetail();
          if(mapId == detail.getWidth()) {
            if(task.getKind() != 2) {
              short[] position = GameWorld.getInstance().getMap().getPosition(0);
              GameWorld.getInstance().getWorld()
                  .moveTo(position[0] - Camera.INSTANCE.getOffsetX(),
                      position[1] - Camera.INSTANCE.getOffsetY());
              MapListDialog.INSTANCE.setPendingId(detail.getHeight());
              MissionActionListener.enabled = true;
              MissionActionListener.flags = task.getId();
              GameWorld.getInstance().setSelectedId((short) 0);
            }
          } else {
            MiniMap.instance.show();
            MiniMap.instance.moveTo(detail.getWidth());
            MiniMap.instance.refresh();
            MissionActionListener.enabled = true;
            MissionActionListener.flags = task.getId();
            GameWorld.getInstance().setSelectedId((short) 0);
          }
        }
        break;
      case 2:
        if(mapId == task.getScore()) {
          Profile profile = GameWorld.getInstance().getDataById(task.getLevel());
          short x = profile.getPrice();
          short y = profile.getCount();
          GameWorld.getInstance().getWorld()
              .moveTo(x - Camera.INSTANCE.getOffsetX(), y - Camera.INSTANCE.getOffsetY());
          GameWorld.getInstance().setSelectedId(profile.getCode());
          MissionActionListener.enabled = true;
          MissionActionListener.flags = task.getId();
        } else {
          MiniMap.instance.show();
          MiniMap.instance.moveTo(task.getScore());
          MiniMap.instance.refresh();
          MissionActionListener.enabled = true;
          MissionActionListener.flags = task.getId();
        }
        break;
      default:
        break;
    }
  }
  
  public List getTasks() {
    return tasks;
  }
  
  public PayRewardConfig findTask(short id) {
    // Linear scan that returns the first task with the id, or null.
    for(int size = tasks.size(), i = 0; i < size; ++i) {
      PayRewardConfig task = (PayRewardConfig) tasks.get(i);
      if(task.getId() == id) {
        return task;
      }
    }
    
    return null;
  }
  
  /**
   * Clears the list and appends the config objects from the given list in order; a null list
   * leaves it empty. A non-null list must return a non-null items array.
   */
  public void setTasks(PayRewardConfigList list) {
    if(!tasks.isEmpty()) {
      tasks.clear();
    }
    
    if(list != null) {
      PayRewardConfig[] items;
      int count = (items = list.getItems()).length;
      
      for(int i = 0; i < count; ++i) {
        PayRewardConfig task = items[i];
        tasks.add(task);
      }
    }
    
  }
  
  /**
   * Each entry's value picks the operation: 0 changes an existing task, 1 appends the child, 2
   * removes by id, and any other value is ignored. Case 0 copies only subKind, tip and ids, and
   * relies on findTask finding the id. One EmptyRef is dispatched after a non-empty batch; null or
   * empty input returns without dispatching.
   */
  public void applyTaskUpdates(PayRewardConfigEntryList changes) {
    if(changes != null) {
      PayRewardConfigEntry[] items = changes.getItems();
      if(items != null && items.length > 0) {
        for(int i = 0; i < items.length; ++i) {
          PayRewardConfig update = items[i].getChild();
          short id = items[i].getChild().getId();
          PayRewardConfig task;
          switch(items[i].getValue()) {
            case 0:
              task = findTask(id);
              if(update.hasSubKind()) {
                task.setSubKind(update.getSubKind());
                // Moving to subkind 2 puts the task at the front of the list and triggers
                // handleTaskEvent only when its kind is 0 and the current map's mode is 0. Subkind
                // 1 with kind 0 triggers it regardless of the map.
                if(task.getSubKind() == 2) {
                  // The local reference keeps the task across the removal, and removing it first
                  // keeps it from appearing twice.
                  removeTask(id);
                  tasks.add(0, task);
                  if(task.getKind() == 0 && GameWorld.currentMap.getMode() == 0) {
                    handleTaskEvent(task);
                  }
                } else if(task.getSubKind() == 1 && task.getKind() == 0) {
                  handleTaskEvent(task);
                }
              }
              
              if(update.hasTip()) {
                task.setTip(update.getTip());
              }
              
              if(update.hasIds()) {
                task.setIds(update.getIds());
              }
              break;
            case 1:
              // There is no duplicate check, so a second task with the same id sits behind the
              // first for findTask and removeTask.
              tasks.add(update);
              break;
            case 2:
              removeTask(id);
              break;
            default:
              break;
          }
        }
        
        Stage.getInstance().dispatchTouch(new EmptyRef());
        return;
      }
    }
    
  }
  
  /**
   * Removes only the first task with the id. The break also stops the loop from reading past the
   * shortened list, since size was captured before removal. A missing id is a no-op.
   */
  public void removeTask(short id) {
    int size = tasks.size();
    
    for(int i = 0; i < size; ++i) {
      PayRewardConfig task = (PayRewardConfig) tasks.get(i);
      if(task.getId() == id) {
        tasks.remove(i);
        break;
      }
    }
    
  }
  
  /**
   * Walks the iterator until a task with subkind 2 is found, and an empty list gives false.
   * hasStatusOne and hasStatusZero work the same way for subkinds 1 and 0.
   */
  public boolean hasStatusTwo() {
    Iterator iterator = tasks.iterator();
    
    PayRewardConfig task;
    do {
      if(!iterator.hasNext()) {
        return false;
      }
      
      task = (PayRewardConfig) iterator.next();
    } while(task.getSubKind() != 2);
    
    return true;
  }
  
  public boolean hasStatusOne() {
    Iterator iterator = tasks.iterator();
    
    PayRewardConfig task;
    do {
      if(!iterator.hasNext()) {
        return false;
      }
      
      task = (PayRewardConfig) iterator.next();
    } while(task.getSubKind() != 1);
    
    return true;
  }
  
  public boolean hasStatusZero() {
    Iterator iterator = tasks.iterator();
    
    PayRewardConfig task;
    do {
      if(!iterator.hasNext()) {
        return false;
      }
      
      task = (PayRewardConfig) iterator.next();
    } while(task.getSubKind() != 0);
    
    return true;
  }
  
  /**
   * Makes two passes: the first counts tasks with subkind 1 or 2, the second fills an array of
   * exactly that size in list order. Returns null, not an empty array, when none match.
   */
  public PayRewardConfig[] getActiveTasks() {
    int size = tasks.size();
    int count = 0;
    
    int i;
    for(i = 0; i < size; ++i) {
      PayRewardConfig task = (PayRewardConfig) tasks.get(i);
      if(task.getSubKind() == 2 || task.getSubKind() == 1) {
        ++count;
      }
    }
    
    if(count > 0) {
      PayRewardConfig[] result = new PayRewardConfig[count];
      int index = 0;
      
      for(i = 0; i < size; ++i) {
        PayRewardConfig task = (PayRewardConfig) tasks.get(i);
        if(task.getSubKind() == 2 || task.getSubKind() == 1) {
          result[index++] = task;
        }
      }
      
      return result;
    } else {
      return null;
    }
  }
  
  /**
   * Uses the same two-pass scheme for subkinds 0 and 3, and also returns null when none match.
   */
  public PayRewardConfig[] getFinishedTasks() {
    int size = tasks.size();
    int count = 0;
    
    int i;
    for(i = 0; i < size; ++i) {
      PayRewardConfig task = (PayRewardConfig) tasks.get(i);
      if(task.getSubKind() == 3 || task.getSubKind() == 0) {
        ++count;
      }
    }
    
    if(count > 0) {
      PayRewardConfig[] result = new PayRewardConfig[count];
      int index = 0;
      
      for(i = 0; i < size; ++i) {
        PayRewardConfig task = (PayRewardConfig) tasks.get(i);
        if(task.getSubKind() == 3 || task.getSubKind() == 0) {
          result[index++] = task;
        }
      }
      
      return result;
    } else {
      return null;
    }
  }
}
