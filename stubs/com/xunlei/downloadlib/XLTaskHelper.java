// Stand-in for the Xunlei download library (com.xunlei.downloadlib): the download engine.
// The swarm is stood in by a local folder named by the system property "xl.seed.dir": it holds
// .torrent files (found by info hash for magnet links) and their payload (single-file torrent:
// <seed>/<name>; multi-file: <seed>/<name>/<path...>). Torrent tasks copy the selected payload
// files into the save folder (<save>/<name>, or <save>/<name>/<path...>) in chunks on a background
// thread, resuming from what is already there.
package com.xunlei.downloadlib;

import android.content.Context;

import com.xunlei.downloadlib.parameter.TorrentFileInfo;
import com.xunlei.downloadlib.parameter.TorrentInfo;
import com.xunlei.downloadlib.parameter.XLTaskInfo;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class XLTaskHelper {
    static final String SEED_DIR_PROPERTY = "xl.seed.dir";
    /** Bytes copied per task per tick, and the tick length. */
    private static final int CHUNK = 256 * 1024;
    private static final long TICK_MS = 100;
    /** Delay before a magnet's metadata "arrives". */
    private static final long METADATA_DELAY_MS = 300;
    /** Only one tick writes at a time, so a stopped task and its resumed copy never interleave. */
    private static final Object COPY_LOCK = new Object();

    private static XLTaskHelper instance;
    private static Context appContext;

    /** Ids start at the current time so they do not repeat ids stored by an earlier run. */
    private final AtomicLong nextId = new AtomicLong(System.currentTimeMillis());
    private final Map<Long, Task> tasks = new ConcurrentHashMap<>();

    /**
     * Only keeps the application context and makes the singleton, unlike the Xunlei engine, whose
     * init also starts its native download engine.
     */
    public static synchronized void init(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
        getInstance();
    }

    public static synchronized XLTaskHelper getInstance() {
        if (instance == null) {
            instance = new XLTaskHelper();
        }
        return instance;
    }

    /** Name of the file a link downloads to; the same as XLDownloadManager.getFileNameFromUrl. */
    public String getFileName(String url) {
        return XLDownloadManager.fileNameOf(url);
    }

    /** Reads a .torrent file; mSubFileInfo stays null when it is missing or unreadable. */
    public TorrentInfo getTorrentInfo(String path) {
        TorrentInfo info = new TorrentInfo();
        TorrentFile torrent = path == null ? null : TorrentFile.read(new File(path));
        if (torrent != null) {
            TorrentFileInfo[] files = new TorrentFileInfo[torrent.paths.size()];
            for (int i = 0; i < files.length; i++) {
                String[] parts = torrent.paths.get(i);
                files[i] = new TorrentFileInfo();
                files[i].mFileName = parts[parts.length - 1];
                files[i].mFileSize = torrent.sizes.get(i);
                files[i].mFileIndex = i;
            }
            info.mSubFileInfo = files;
        }
        return info;
    }

    /**
     * Fetches a magnet's torrent: after a short delay, the seed folder's .torrent with the same info
     * hash is written as saveDir/fileName (fileName null: the name getFileName gives). Nothing is
     * written without a seed folder or a match.
     */
    public void addMagnetTask(String url, String saveDir, String fileName) {
        final String link = XLDownloadManager.getInstance().parserThunderUrl(url);
        final String hash = XLDownloadManager.btihHex(link);
        final String seed = System.getProperty(SEED_DIR_PROPERTY);
        if (hash == null || seed == null || saveDir == null) {
            return;
        }
        final String name = fileName != null ? fileName : getFileName(link);
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(METADATA_DELAY_MS);
                File[] candidates = new File(seed).listFiles();
                if (candidates == null) {
                    return;
                }
                for (File f : candidates) {
                    if (!f.isFile() || !f.getName().toLowerCase().endsWith(".torrent")) {
                        continue;
                    }
                    TorrentFile torrent = TorrentFile.read(f);
                    if (torrent != null && torrent.infoHash.equals(hash)) {
                        File dir = new File(saveDir);
                        dir.mkdirs();
                        // Written under a temporary name and renamed, so pollers never see half a file.
                        File tmp = new File(dir, name + ".part");
                        Files.copy(f.toPath(), tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        Files.move(tmp.toPath(), new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
                        return;
                    }
                }
            } catch (InterruptedException | IOException e) {
                e.printStackTrace();
            }
        }, "xl-magnet-" + hash);
        t.setDaemon(true);
        t.start();
    }

    /**
     * Starts downloading the files of the torrent at torrentPath whose indexes are not in
     * deselectIndexes, into savePath. Returns the new task id.
     */
    public long addTorrentTask(String torrentPath, String savePath, int[] deselectIndexes) {
        Set<Integer> skipped = new HashSet<>();
        if (deselectIndexes != null) {
            for (int i : deselectIndexes) {
                skipped.add(i);
            }
        }
        TorrentFile torrent = torrentPath == null ? null : TorrentFile.read(new File(torrentPath));
        String seed = System.getProperty(SEED_DIR_PROPERTY);
        Task task = new Task(nextId.incrementAndGet(), savePath);
        if (torrent != null && savePath != null) {
            File base = new File(savePath);
            for (int i = 0; i < torrent.paths.size(); i++) {
                if (skipped.contains(i)) {
                    continue;
                }
                String rel = relativePath(torrent, i);
                File src = seed == null ? null : new File(seed, rel);
                task.entries.add(new Entry(src, new File(base, rel), torrent.sizes.get(i)));
                task.total += torrent.sizes.get(i);
            }
        } else {
            // Without readable metadata the task waits forever, as an engine without peers would.
            task.waiting = true;
        }
        tasks.put(task.id, task);
        Thread t = new Thread(() -> run(task), "xl-task-" + task.id);
        t.setDaemon(true);
        t.start();
        return task.id;
    }

    /**
     * Only file size, downloaded size, speed and status are filled in; the Xunlei engine also
     * reports fields such as the file name and error code.
     */
    public XLTaskInfo getTaskInfo(long taskId) {
        XLTaskInfo info = new XLTaskInfo();
        Task task = tasks.get(taskId);
        if (task != null) {
            info.mFileSize = task.total;
            info.mDownloadSize = task.done;
            info.mDownloadSpeed = task.speed;
            info.mTaskStatus = task.status;
        }
        return info;
    }

    /** Stops copying; a finished task stays finished, an unfinished one becomes 0 (stopped). */
    public void stopTask(long taskId) {
        Task task = tasks.get(taskId);
        if (task == null) {
            return;
        }
        synchronized (COPY_LOCK) {
            task.stopped = true;
            task.speed = 0;
            if (task.status != 2) {
                task.status = 0;
            }
        }
    }

    /**
     * Stops the task, forgets it and deletes its files (and folders left empty) under savePath; for
     * a task this engine does not know (e.g. from before a restart), the savePath folder itself.
     */
    public void deleteTask(long taskId, String savePath) {
        stopTask(taskId);
        Task task = tasks.remove(taskId);
        if (task == null) {
            if (savePath != null) {
                FileUtils.deleteQuietly(new File(savePath));
            }
            return;
        }
        String root = savePath != null ? savePath : task.savePath;
        File limit = root == null ? null : new File(root).getAbsoluteFile();
        synchronized (COPY_LOCK) {
            for (Entry e : task.entries) {
                e.dst.delete();
                File dir = e.dst.getAbsoluteFile().getParentFile();
                while (dir != null && limit != null && (dir.equals(limit)
                        || dir.getPath().startsWith(limit.getPath() + File.separator))) {
                    String[] left = dir.list();
                    if (left == null || left.length > 0 || !dir.delete()) {
                        break;
                    }
                    dir = dir.getParentFile();
                }
            }
        }
    }

    private static String relativePath(TorrentFile torrent, int index) {
        if (!torrent.multi) {
            return torrent.name;
        }
        StringBuilder sb = new StringBuilder(torrent.name);
        for (String part : torrent.paths.get(index)) {
            sb.append(File.separatorChar).append(part);
        }
        return sb.toString();
    }

    /** The copy loop of one task: a chunk per tick until done or stopped. */
    private static void run(Task task) {
        long[] times = new long[11];
        long[] copiedAt = new long[11];
        int samples = 0;
        long copied = 0;
        while (true) {
            synchronized (COPY_LOCK) {
                if (task.stopped) {
                    return;
                }
                long budget = task.waiting ? 0 : CHUNK;
                long done = 0;
                for (Entry e : task.entries) {
                    long n = copyChunk(e, budget);
                    budget -= n;
                    copied += n;
                    done += Math.min(e.dst.length(), e.size);
                }
                task.done = done;
                // Speed over the last second of ticks.
                if (samples == times.length) {
                    System.arraycopy(times, 1, times, 0, samples - 1);
                    System.arraycopy(copiedAt, 1, copiedAt, 0, samples - 1);
                    samples--;
                }
                times[samples] = System.currentTimeMillis();
                copiedAt[samples] = copied;
                samples++;
                long span = times[samples - 1] - times[0];
                task.speed = span > 0 ? (copiedAt[samples - 1] - copiedAt[0]) * 1000 / span : 0;
                if (!task.waiting && done >= task.total) {
                    task.speed = 0;
                    task.status = 2;
                    return;
                }
            }
            try {
                Thread.sleep(TICK_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Appends up to budget bytes of the seed file to the saved file; returns the bytes copied. */
    private static long copyChunk(Entry e, long budget) {
        try {
            File parent = e.dst.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            if (!e.dst.exists()) {
                e.dst.createNewFile();
            }
            long have = e.dst.length();
            if (budget <= 0 || e.src == null || have >= e.size || !e.src.isFile()) {
                return 0;
            }
            long want = Math.min(budget, Math.min(e.size, e.src.length()) - have);
            if (want <= 0) {
                return 0;
            }
            byte[] buf = new byte[(int) want];
            int read;
            try (RandomAccessFile in = new RandomAccessFile(e.src, "r")) {
                in.seek(have);
                read = in.read(buf);
            }
            if (read <= 0) {
                return 0;
            }
            try (FileOutputStream out = new FileOutputStream(e.dst, true)) {
                out.write(buf, 0, read);
            }
            return read;
        } catch (IOException ex) {
            return 0;
        }
    }

    private static final class Task {
        final long id;
        final String savePath;
        final List<Entry> entries = new ArrayList<>();
        long total;
        boolean waiting;
        volatile long done;
        volatile long speed;
        volatile int status = 1;
        volatile boolean stopped;

        Task(long id, String savePath) {
            this.id = id;
            this.savePath = savePath;
        }
    }

    private static final class Entry {
        final File src;
        final File dst;
        final long size;

        Entry(File src, File dst, long size) {
            this.src = src;
            this.dst = dst;
            this.size = size;
        }
    }
}
