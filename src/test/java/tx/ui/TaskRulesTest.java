/*
 * Feeds TaskManager records decoded from Rec bytes without any screen: first a full list, then a
 * batch of updates, checking the active and finished arrays by task id after each. The first byte
 * of each update entry picks the change. In this trace 0 updates task 3 to sub-kind 2, 2 removes
 * task 1, and 1 adds task 4.
 */
package tx.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The task list's rules: under way and ready tasks are active, the others finished; an update
 * that makes a task ready moves it to the front; an added task goes last; a removed one goes.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskRulesTest {
	@Test
	public void updatesKeepTheListInOrder() throws Exception {
		Stage.getInstance().setInputHandler(new ActionBinder());
		TaskManager.INSTANCE.setTasks(read(new PayRewardConfigList(),
				new Rec(1).rs(TaskKit.task(1, "甲", 1, 1), TaskKit.task(2, "乙", 1, 0), TaskKit.task(3, "丙", 1, 3))));
		// Only task 1 (sub-kind 1) is active; 2 (sub-kind 0) and 3 (sub-kind 3) count as finished.
		assertArrayEquals(new int[] { 1 }, ids(TaskManager.INSTANCE.getActiveTasks()));
		assertArrayEquals(new int[] { 2, 3 }, ids(TaskManager.INSTANCE.getFinishedTasks()));

		TaskManager.INSTANCE.applyTaskUpdates(read(new PayRewardConfigEntryList(), new Rec(1).rs(
				new Rec(3).b(0).r(new Rec(0x81).s(3).b(2)), new Rec(3).b(2).r(new Rec(1).s(1)),
				new Rec(3).b(1).r(TaskKit.task(4, "丁", 1, 1)))));
		// Task 3, now ready, leads, task 4 follows, and task 1 is gone.
		assertArrayEquals(new int[] { 3, 4 }, ids(TaskManager.INSTANCE.getActiveTasks()));
		assertArrayEquals(new int[] { 2 }, ids(TaskManager.INSTANCE.getFinishedTasks()));

		TaskManager.INSTANCE.setTasks(null);
		assertNull(TaskManager.INSTANCE.getActiveTasks());
	}

	private static <T extends PacketCodec> T read(T record, Rec bytes) throws Exception {
		// Decodes into the given instance and returns that same instance, so the caller gets the
		// filled record of the type it passed.
		record.readFrom(new DataInputStream(new ByteArrayInputStream(bytes.bytes())));
		return record;
	}

	private static int[] ids(PayRewardConfig[] tasks) {
		return java.util.Arrays.stream(tasks).mapToInt(PayRewardConfig::getId).toArray();
	}
}
