/*
 * Wraps an action as a TimedTask whose execute runs it once and returns -1; taskName and enabled
 * are stored but not read in this class.
 */
package task.scheduling;

public final class InvokingTimedTask extends TimedTask {
   final ih.a_2 action;
   final String taskName;
   final boolean enabled;

   public InvokingTimedTask(ih.a_2 action, String taskName, boolean enabled, String name, boolean cancelable) {
      super(name, cancelable);
      this.action = action;
      this.taskName = taskName;
      this.enabled = enabled;
   }

   // Runs the action once; -1 means the task is not rescheduled.
   @Override
   public long execute() {
      this.action.invoke();
      return -1L;
   }
}
