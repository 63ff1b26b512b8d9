/*
 * Tracks a daily reward streak stored in nexa/daily_reward.json. claim pays at most once per local
 * calendar day from a seven-entry table and then saves the whole object. The streak continues only
 * when the previous claim was exactly yesterday, and the payout day cycles from 1 to 7.
 */
package org.brivatix.nexa.Config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class DailyReward {
   private static final Gson GSON = (new GsonBuilder()).setPrettyPrinting().create();
   /**
    * Payout for streak days 1 to 7. Claiming day 7 also sets bonusCapeUnlocked.
    */
   private static final int[] REWARDS = new int[]{5, 10, 15, 20, 25, 30, 50};
   /**
    * ISO date of the last claim. A value that doesn't parse, or one older than yesterday, counts
    * as a broken streak.
    */
   public String lastClaimDate = "";
   public int streak = 0;
   public int bestStreak = 0;
   public int points = 0;
   public boolean bonusCapeUnlocked = false;

   private static File getRewardFile() {
      return new File(class_310.method_1551().field_1697, "nexa/daily_reward.json");
   }

   public static DailyReward load() {
      File file = getRewardFile();
      if (!file.isFile()) {
         return new DailyReward();
      } else {
         try {
            DailyReward result;
            try (FileReader reader = new FileReader(file)) {
               DailyReward reward = (DailyReward) GSON.fromJson(reader, DailyReward.class);
               result = reward == null ? new DailyReward() : reward;
            }

            return result;
         } catch (Exception e) {
            return new DailyReward();
         }
      }
   }

   public boolean claimedToday() {
      return LocalDate.now().toString().equals(this.lastClaimDate);
   }

   public int nextDay() {
      if (this.claimedToday()) {
         // After a claim, reports the day just claimed: streak 8 gives (8 - 1) % 7 + 1 = 1, and
         // streak 7 gives 7.
         return Math.max(1, (Math.max(this.streak, 1) - 1) % 7 + 1);
      } else {
         try {
            if (!LocalDate.parse(this.lastClaimDate).equals(LocalDate.now().minusDays(1L))) {
               return 1;
            }

            // Continuing from yesterday, streak 6 gives day 7, while streak 7 wraps back to day 1.
            return this.streak % 7 + 1;
         } catch (Exception e) {
            return 1;
         }
      }
   }

   public int claim() throws IOException {
      if (this.claimedToday()) {
         return 0;
      } else {
         // Computed before streak changes, because nextDay reads the old streak.
         int nextDay = this.nextDay();

         try {
            this.streak = LocalDate.parse(this.lastClaimDate).equals(LocalDate.now().minusDays(1L)) ? this.streak + 1 : 1;
         } catch (Exception e) {
            this.streak = 1;
         }

         int reward = REWARDS[nextDay - 1];
         this.bestStreak = Math.max(this.bestStreak, this.streak);
         this.points += reward;
         this.lastClaimDate = LocalDate.now().toString();
         if (nextDay == 7) {
            this.bonusCapeUnlocked = true;
         }

         // The fields are already updated, so if save throws, the claim still stands in memory.
         this.save();
         return reward;
      }
   }

   public int rewardForDay(int day) {
      // Out-of-range days are clamped, e.g. 0 pays 5 and 9 pays 50.
      return REWARDS[Math.max(1, Math.min(7, day)) - 1];
   }

   private void save() throws IOException {
      File file = getRewardFile();
      Files.createDirectories(file.getParentFile().toPath());
      // The data is written to a temporary file and then moved over the real one, so a failed
      // write leaves the previous file in place.
      File tmp = new File(file.getParentFile(), "daily_reward.json.tmp");

      try (FileWriter writer = new FileWriter(tmp)) {
         GSON.toJson(this, writer);
      }

      Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
   }
}
