package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;

/**
 * One material category of the publish screen, as material/category.php lists it.
 */
public class PublishCategoryBean implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "PublishCategoryBean{id='" + id + "', name='" + name + "'}";
    }
}
