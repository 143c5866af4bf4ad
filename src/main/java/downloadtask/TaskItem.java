package downloadtask;

import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;

/**
 * One entry of a download task list (TaskSource): the file at url saved to path, the data it stands
 * for, and its download id (the downloader's id of url and path).
 */
public class TaskItem<T> {

    private final String url;
    private final String path;
    private final T data;
    private final int id;

    public TaskItem(String url, String path, T data) {
        this.url = url;
        this.path = path;
        this.data = data;
        this.id = FileDownloadUtils.generateId(url, path);
    }

    public int getId() {
        return id;
    }

    public int getDownloadId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public T getData() {
        return data;
    }

    /** The saved file's name without its extension, e.g. "Foo" for ".../Foo.ttf". */
    public String getTitle() {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
