/*
 * Applies partial updates from one record tree onto another. mergeGroup walks an update container:
 * it merges each key into the target's key slot and each node into the target node that has the
 * same code. The two field-level helpers copy only fields whose has-flag is set, so fields missing
 * from the update keep their old values.
 */
package tx.ui;

public class DataMerger {
   /**
    * Scans in order and returns the first node with the code, or null if there is none; the
    * group's node array must be non-null.
    */
   public static NodeRecord2 findSubEntry(ContainerRecord group, byte code) {
      NodeRecord2[] nodes = group.getNodes();
      int count = nodes.length;

      for(int i = 0; i < count; ++i) {
         NodeRecord2 node = nodes[i];
         if(node.getCode() == code) {
            return node;
         }
      }

      return null;
   }

   public static void mergeEntry(NodeRecord2 target, NodeRecord2 update) {
      if(update.hasCode()) {
         target.setCode(update.getCode());
      }

      if(update.hasWeight()) {
         target.setWeight(update.getWeight());
      }

      if(update.hasTitle()) {
         target.setTitle(update.getTitle());
      }

      if(update.hasNote()) {
         target.setNote(update.getNote());
      }

      if(update.hasOffset()) {
         target.setOffset(update.getOffset());
      }

   }

   public static void mergeGroup(ContainerRecord target, ContainerRecord update) {
      if(update.hasKeys()) {
         KeyRecord[] keys = update.getKeys();
         int count = keys.length;

         for(int i = 0; i < count; ++i) {
            KeyRecord key = keys[i];
            // The key's mode is used as the index into the target's key array, so every mode must
            // fall within that array's bounds.
            mergeSlot(target.getKeys()[key.getMode()], key);
         }
      }

      if(update.hasNodes()) {
         NodeRecord2[] nodes = update.getNodes();
         // When the target has no nodes, it takes the update's array itself rather than merging
         // into it.
         if(target.getNodes() == null) {
            target.setNodes(nodes);
         } else {
            int count = nodes.length;

            for(int i = 0; i < count; ++i) {
               NodeRecord2 node = nodes[i];
               NodeRecord2 existing = findSubEntry(target, node.getCode());
               // Update nodes whose code has no match in the target are dropped, not added.
               if(existing != null) {
                  mergeEntry(existing, node);
               }
            }

         }
      }
   }

   public static void mergeSlot(KeyRecord target, KeyRecord update) {
      if(update.hasSize()) {
         target.setSize(update.getSize());
      }

      if(update.hasTag()) {
         target.setTag(update.getTag());
      }

      if(update.hasIndex()) {
         target.setIndex(update.getIndex());
      }

      if(update.hasNote()) {
         target.setNote(update.getNote());
      }

      if(update.hasLevel()) {
         target.setLevel(update.getLevel());
      }

   }
}
