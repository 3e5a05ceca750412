// Stands in for the app's server: the install tasks of stubs/server/tasks.json and the rules of
// /wearn/task/clientExclusion and /wearn/task/clientNotice.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tasks and, per uid + taskId, when a task was begun and whether it was rewarded.
 */
final class TaskBook {

    /** One entry of tasks.json. */
    static final class Task {
        String taskId;
        String stepId;
        String pkgName;
        int trialSeconds;
    }

    /** errorCode and message of an answer. */
    static final class Verdict {
        final int code;
        final String message;

        Verdict(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    private static final Verdict OK = new Verdict(0, "ok");
    private static final Verdict NOT_FOUND = new Verdict(107, "task not found");

    private final List<Task> tasks;
    private final Map<String, Long> beginTimes = new HashMap<>();
    private final Set<String> rewarded = new HashSet<>();

    TaskBook(File file) throws IOException {
        String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        tasks = new Gson().fromJson(json, new TypeToken<List<Task>>() {}.getType());
    }

    /** Before a task app is installed or opened: the task is only for devices without it. */
    synchronized Verdict exclusion(Map<String, String> request) {
        Task task = find(request);
        if (task == null) {
            return NOT_FOUND;
        }
        if ("true".equals(request.get("isInstall"))) {
            return new Verdict(103, task.pkgName + " is already installed, so this task is not available");
        }
        return OK;
    }

    /** type "1": the task app was begun; type "2": verify it and give the reward once. */
    synchronized Verdict notice(Map<String, String> request) {
        Task task = find(request);
        if (task == null) {
            return NOT_FOUND;
        }
        String key = request.get("uid") + "/" + task.taskId;
        String type = request.get("type");
        if ("1".equals(type)) {
            beginTimes.put(key, System.currentTimeMillis());
            return OK;
        }
        if (!"2".equals(type)) {
            return new Verdict(1, "unknown type " + type);
        }
        Long begin = beginTimes.get(key);
        if (begin == null) {
            return new Verdict(101, "task not begun");
        }
        if (rewarded.contains(key)) {
            return new Verdict(102, "reward already given");
        }
        if (!"true".equals(request.get("isInstall"))) {
            return new Verdict(103, task.pkgName + " is not installed, install it and try again");
        }
        long left = begin + task.trialSeconds * 1000L - System.currentTimeMillis();
        if (left > 0) {
            return new Verdict(105, "keep trying: play " + (left + 999) / 1000 + " more seconds to finish the task");
        }
        rewarded.add(key);
        return OK;
    }

    private Task find(Map<String, String> request) {
        for (Task task : tasks) {
            if (task.taskId.equals(request.get("taskId")) && task.stepId.equals(request.get("stepId"))) {
                return task;
            }
        }
        return null;
    }
}
