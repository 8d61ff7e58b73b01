/*
 * Creates RecyclerView holders by reflection: a factory inflates a layout into a parent, then
 * calls the holder class's public constructor that takes one View. getNewInstanceFactory replaces
 * the stored factory on each call. create(Class) uses that last stored factory, so
 * getNewInstanceFactory must be called first.
 */
package com.veltavio.base.mvp.multeadapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;

public class ViewHolderProvider {

    public interface Factory {
        @NonNull
        <T extends BaseViewHolder> T create(@NonNull Class<T> modelClass);
    }

    /**
     * Null until getNewInstanceFactory runs, so an earlier create call fails with a
     * NullPointerException.
     */
    private NewInstanceFactory factory;

    public NewInstanceFactory getNewInstanceFactory(ViewGroup parent, int layoutRes) {
        // Stores the new factory and returns it, so calls for another parent overwrite the earlier
        // one.
        return factory = new NewInstanceFactory(parent, layoutRes);
    }

    /**
     * Delegates to the most recently made factory and its parent and layout.
     */
    public <VH extends BaseViewHolder> VH create(@NonNull Class<VH> modelClass) {
        return factory.create(modelClass);
    }

    public static class NewInstanceFactory implements ViewHolderProvider.Factory {

        ViewGroup parent;
        int layoutRes;

        public NewInstanceFactory(ViewGroup parent, int layoutRes) {
            this.parent = parent;
            this.layoutRes = layoutRes;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public <VH extends BaseViewHolder> VH create(@NonNull Class<VH> modelClass) {
            // attachToRoot is false, so the view gets layout params from the parent but is not
            // added to it; the RecyclerView adds it later.
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            try {
                // getConstructor finds only public constructors. A non-static inner class, or a
                // holder without a (View) constructor, ends in NoSuchMethodException.
                return modelClass.getConstructor(View.class).newInstance(view);
            } catch (IllegalAccessException e) {
                // Every reflection failure is rethrown unchecked, with the holder class in the
                // message.
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            } catch (InstantiationException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
        }
    }
}
