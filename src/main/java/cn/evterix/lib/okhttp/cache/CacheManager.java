/*
 * Runs a disk response cache for HTTP requests, with writes and reads done on the shared IO thread
 * pool through the HttpCache singleton. Each read is kept in a synchronized list from the moment
 * it is created until its run ends, and cancel and isFinishByTag check that list by request tag.
 * init must run first so that HttpCache has an open cache; until then reads find nothing and
 * writes are dropped.
 */
package cn.evterix.lib.okhttp.cache;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.exception.BaseException;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.BaseRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 缓存辅助类
 */
public final class CacheManager {

    /**
     * Pending cache reads. The ReadCacheThread constructor adds an entry and the end of its run
     * removes it. Iterating needs the list's own lock, as cancel and isFinishByTag take it.
     */
    private List<ReadCacheThread> mAddedReadCacheThread;

    private CacheManager() {
        this.mAddedReadCacheThread = Collections.synchronizedList(new ArrayList<CacheManager.ReadCacheThread>());
    }

    public static CacheManager getInstance() {
        return InstanceContainer.instance;
    }

    private static class InstanceContainer {
        private static final CacheManager instance = new CacheManager();
    }

    public void init(String cacheName, long cacheSize) {
        HttpCache.getInstance().init(cacheName, cacheSize);
    }

    public void saveCacheFileData(final String cacheKey, final IResponseInfo responseInfo) {
        // The content is read on the calling thread; only the disk write and the flush after it
        // run on the pool.
        final String json = responseInfo.getResponseContent();
        IOThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpCache.getInstance().saveCacheData(cacheKey, json);
                flush();
            }
        });
    }

    /**
     * 获取缓存
     */
    public void getCacheData(final String cacheKey, final BaseRequest request) {
        if (request == null) {
            throw new NullPointerException("mBaseRequest is null");
        }
        if (request.getCallback() != null) {
            request.getCallback().onStart(true);
        }
        // Building the task registers it in mAddedReadCacheThread at once, so a cancel issued
        // before the pool runs it still finds it.
        IOThreadPool.getInstance().execute(new ReadCacheThread(cacheKey, request));
    }

    class ReadCacheThread extends Thread {

        String mmCacheKey;
        private BaseRequest mBaseRequest;

        public ReadCacheThread(String cacheKey, BaseRequest baseRequest) {
            this.mmCacheKey = cacheKey;
            this.mBaseRequest = baseRequest;
            mAddedReadCacheThread.add(this);
        }

        public BaseRequest getRequest() {
            return mBaseRequest;
        }

        @Override
        public void run() {
            Class<? extends IResponseInfo> responseInfoClass = OkHttpUtils.getInstance().getResponseInfoClass();
            // Without a configured response class, the entry leaves the list and the exception
            // ends this pool task, and onGetCache is never called.
            if (responseInfoClass == null) {
                mAddedReadCacheThread.remove(this);
                throw new NullPointerException("ResponseInfoClass is null,  you must invoke OKHttpUtils.setResponseInfoClass(..) ");
            }
            IResponseInfo responseInfo = null;
            Object obj;
            try {
                responseInfo = responseInfoClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // A null result means either no entry for the key or a failed read; both are reported
            // as FILE_NOT_FOUND_ERROR with a null object.
            String json = HttpCache.getInstance().getCacheData(mmCacheKey);
            try {
                if (json == null) {//没有缓存
                    responseInfo.setException(new BaseException(BaseException.FILE_NOT_FOUND_ERROR));
                    mBaseRequest.onGetCache(responseInfo, null);
                } else {
                    responseInfo.setResponseContent(json);
                    responseInfo = responseInfo.parseResponseContent();
                    if (mBaseRequest.getCallback() != null) {
                        obj = mBaseRequest.getCallback().parseResponse(true, responseInfo);
                    } else {
                        obj = null;
                    }
                    mBaseRequest.onGetCache(responseInfo, obj);
                }
            } catch (Exception e) {
                // An exception thrown anywhere in the try, including in the callback's
                // parseResponse, is reported as JSON_PARSE_ERROR with a null object.
                e.printStackTrace();
                responseInfo.setException(new BaseException(BaseException.JSON_PARSE_ERROR));
                mBaseRequest.onGetCache(responseInfo, null);
            } finally {
                // The entry is removed before the request is cleared, and remove takes the list's
                // lock, so cancel and isFinishByTag never see an entry whose request is null.
                if (mAddedReadCacheThread.contains(this)) {
                    mAddedReadCacheThread.remove(this);
                }
                mBaseRequest = null;
            }
        }
    }

    /**
     * @param seconds 过期时间（秒），如果为-1，则表示永远不过期
     */
    public boolean isTimeOut(String cacheKey, long seconds) {
        return HttpCache.getInstance().isTimeOut(cacheKey, seconds);
    }

    /**
     * 把缓存的数据全部更新到磁盘
     */
    public void flush() {
        HttpCache.getInstance().flush();
    }

    public void clearCache() {
        HttpCache.getInstance().clear();
    }

    /**
     * Calls onCacheCanceled on each pending read whose request tag equals one of the given tags;
     * the entries stay listed and their reads still run. Every tag must be non-null, since equals
     * is called on it.
     */
    public void cancel(Object... tags) {
        synchronized (mAddedReadCacheThread) {
            for (ReadCacheThread readCacheThread : mAddedReadCacheThread) {
                for (Object tag : tags) {
                    if (tag.equals(readCacheThread.getRequest().getTag())) {
                        readCacheThread.getRequest().onCacheCanceled();
                    }
                }
            }
        }

    }

    /**
     * Returns false while any pending read has this tag, and true otherwise, including when none
     * are pending; tag must be non-null.
     */
    public boolean isFinishByTag(Object tag) {
        synchronized (mAddedReadCacheThread) {
            for (ReadCacheThread readCacheThread : mAddedReadCacheThread) {
                if (tag.equals(readCacheThread.getRequest().getTag())) {
                    return false;
                }
            }
        }
        return true;
    }

    public interface CacheCallBack {
        void onGetCache(IResponseInfo responseInfo, Object response);

        void onCacheCanceled();
    }
}
