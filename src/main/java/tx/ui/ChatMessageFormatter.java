/*
 * Builds a display string for a chat message once and stores it in the message's note, so a
 * message whose note is already set is left as is. The message kind picks a prefix made of
 * @{color|text} segments, string resources and the sender, and every kind then has the message
 * title appended; kind 3 and unknown kinds get the title alone.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class ChatMessageFormatter {
   public static void formatChatMessage(MetadataRecord message) {
      if(message != null && message.getNote() == null) {
         StringBuilder builder = new StringBuilder();
         byte rank = message.getRank();
         switch(message.getKind()) {
         case 1:
            builder.append("@{#fffdab0c|<" + GameEngine.getInstance().getString2(R.string.wxol_world) + ">}");
            // The VIP tag is added only for a positive rank, and its color depends on the tier:
            // ranks 1 to 3 take the first color, 4 to 6 the second and 7 and up the third, so rank
            // 5 gets the second color. A rank of 0 or below adds no tag.
            if(rank > 0) {
               if(rank <= 3) {
                  builder.append("@{#FF09f513|").append(GameEngine.getInstance().getVipLevelName(rank, "V")).append(".}");
               } else if(rank <= 6) {
                  builder.append("@{#FF1493ff|").append(GameEngine.getInstance().getVipLevelName(rank, "V")).append(".}");
               } else {
                  builder.append("@{#FFffd700|").append(GameEngine.getInstance().getVipLevelName(rank, "V")).append(".}");
               }
            }

            builder.append("@{#fffff600|").append(message.getSource()).append(":}");
            break;
         case 2:
            String header = "@{#ff00fe30|<" + GameEngine.getInstance().getString2(R.string.wxol_name_func_9_text) + ">}";
            // Unlike kind 1, the rank is written as a literal V followed by the number, always in
            // one color with no tiers, and the sender is appended without a color segment.
            builder.append(header).append("@{#FFffd700|V").append(rank).append(".}");
            builder.append(message.getSource()).append(':');
            break;
         case 3:
         default:
            break;
         case 4:
            builder.append("@{#FF00FFFF}");
            // When the message version equals the local player data's sequence, the line names the
            // source followed by the chat_1 text. Otherwise it opens with the chat_2 text and
            // names the label instead.
            if(message.getVersion() == PlayerState.INSTANCE.getPlayerData().getSequence()) {
               builder.append("[").append("@{#FFffd700|").append(GameEngine.getInstance().getVipLevelName(rank, "V")).append(".}");
               builder.append(message.getSource()).append(GameEngine.getInstance().getString2(R.string.wxol_chat_1_text));
            } else {
               builder.append(GameEngine.getInstance().getString2(R.string.wxol_chat_2_text)).append("@{#FFffd700|").append(GameEngine.getInstance().getVipLevelName(rank, "V")).append(".}");
               builder.append(message.getLabel()).append(GameEngine.getInstance().getString2(R.string.wxol_chat_3_text));
            }
            break;
         case 5:
            String systemHeader = "@{#FF00FF00|<" + GameEngine.getInstance().getString2(R.string.wxol_name_func_83_text) + ">}";
            builder.append(systemHeader);
         }

         // Every case reaches this point, so the title always ends the string. Storing it in the
         // note is what makes later calls skip the message.
         String formatted = builder.append(message.getTitle()).toString();
         message.setNote(formatted);
      }

   }
}
