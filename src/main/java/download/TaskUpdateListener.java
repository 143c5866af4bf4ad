package download;

/**
 * Told when the tasks of a download task list changed (the download service connected, a task moved
 * on), so that the list showing them redraws.
 */
public interface TaskUpdateListener {

    void onTasksUpdated();
}
