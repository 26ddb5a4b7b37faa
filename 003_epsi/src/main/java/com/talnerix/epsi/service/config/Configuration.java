/*
 * Base for configuration groups: by reflection, it maps a subclass's annotated fields both to
 * stored properties and to request parameters. Each field marked with ApiParameter holds a
 * ParameterValue and is reached only through its bean getter and setter, which are found by
 * matching the field name. The constructor tags the storage with the group name and loads every
 * field. applyAndStore later copies matching request values in and writes the writeable ones back,
 * and getParams exports all fields under their API names.
 */
package com.talnerix.epsi.service.config;

import com.talnerix.epsi.service.config.annotations.ApiParameter;
import com.talnerix.epsi.service.config.annotations.ConfigGroup;
import com.talnerix.epsi.service.config.annotations.FieldAnnotationMap;
import com.talnerix.epsi.service.config.annotations.ParameterValue;
import com.talnerix.epsi.service.config.storage.interfaces.ConfigurationStorageInterface;
import com.talnerix.epsi.service.log.LogService;
import com.talnerix.epsi.service.request.Params;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Abstract class for configuration. Provides methods to automatically read from configuration file, write to configuration file
 * apply new configuration and return configuration as params.
 *
 */
public abstract class Configuration {

    private final ConfigurationStorageInterface storage;

    /**
     * read runs inside this superclass constructor, before subclass field initializers run. An
     * initializer on an annotated field would therefore overwrite the loaded value, so subclasses
     * leave these fields uninitialised.
     */
    public Configuration(ConfigurationStorageInterface storage) {
        this.storage = storage;
        this.storage.setGroup(getGroupName());
        read();
    }

    /**
     * Loads each field from storage by its property name, falling back to the annotation default.
     * The result is wrapped in a new ParameterValue and passed to the setter.
     */
    private void read() {
        for (FieldAnnotationMap f : getAnnotatedFields()) {
            ApiParameter annotation = (ApiParameter) f.getAnnotation();
            Object value = storage.getValue(annotation.propertyName(), annotation.defaultValue());
            Method setter = getFieldDescriptor(f.getField()).getWriteMethod();
            invokeMethod(
                    setter,
                    new Object[]{
                        new ParameterValue<>(value)
                    }
            );
        }
    }

    /**
     * Only fields whose API name appears in params change. For example, params holding just
     * server_port change serverPort in GeneralConfiguration and leave fiscalisationProvider as it
     * was read.
     */
    private void apply(Params params) {
        for (FieldAnnotationMap f : getAnnotatedFields()) {
            ApiParameter annotation = (ApiParameter) f.getAnnotation();
            if (params.contains(annotation.APIName())) {
                Object newValue = params.get(annotation.APIName(), annotation.defaultValue());
                Method setter = getFieldDescriptor(f.getField()).getWriteMethod();
                invokeMethod(
                        setter,
                        new Object[]{
                            new ParameterValue<>(newValue)
                        }
                );
            }
        }
    }

    private List<FieldAnnotationMap> getAnnotatedFields() {
        ArrayList<FieldAnnotationMap> list = new ArrayList<>();
        // getDeclaredFields sees only the fields declared by the concrete subclass itself, not
        // those of any intermediate class, and it gives no guaranteed order.
        for (Field f : getClass().getDeclaredFields()) {
            if (f.isAnnotationPresent(ApiParameter.class)) {
                list.add(new FieldAnnotationMap(f, f.getAnnotation(ApiParameter.class)));
            }
        }
        return list;
    }

    /**
     * Relies on JavaBeans naming: a field named port is matched to the property port, that is, to
     * getPort and setPort. Returns null when no such property exists or introspection fails.
     */
    private PropertyDescriptor getFieldDescriptor(Field f) {
        try {
            BeanInfo info = Introspector.getBeanInfo(f.getDeclaringClass());
            PropertyDescriptor[] props = info.getPropertyDescriptors();
            for (PropertyDescriptor pd : props) {
                if (pd.getName().equals(f.getName())) {
                    return pd;
                }
            }
            return null;
        } catch (IntrospectionException ex) {
            LogService.log(ex);
            return null;
        }
    }

    /**
     * Reflection failures are logged and turn into a null result. Setters in the shown groups
     * return void, so writes yield null here.
     */
    private ParameterValue invokeMethod(Method method, Object[] arguments) {
        ParameterValue newValue = null;
        try {
            newValue = (ParameterValue)method.invoke(this, arguments);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            LogService.log(ex);
        }
        return newValue;
    }

    public Params getParams() {
        Params params = new Params();
        for (FieldAnnotationMap f : getAnnotatedFields()) {
            ApiParameter annotation = (ApiParameter) f.getAnnotation();
            ParameterValue value = invokeMethod(
                    getFieldDescriptor(f.getField()).getReadMethod(),
                    new Object[]{});
            params.add(annotation.APIName(), value.toString());
        }
        return params;
    }

    public void applyAndStore(Params params) throws IOException {
        apply(params);
        store();
    }

    /**
     * Returns the ConfigGroup name, or null when the annotation is absent or its name is empty.
     */
    private String getGroupName() {
        if (getClass().isAnnotationPresent(ConfigGroup.class)) {
            ConfigGroup config = getClass().getAnnotation(ConfigGroup.class);
            String fileName = config.name();
            if (!fileName.isEmpty()) {
                return fileName;
            }
        }

        return null;
    }

    /**
     * Skips fields with an empty property name or with writeable set to false. Such values are
     * still read and exported but are not written back here. The storage receives only the
     * collected properties.
     */
    public void store() throws IOException {
        Properties props = new Properties();
        
        for (FieldAnnotationMap f : getAnnotatedFields()) {
            ApiParameter annotation = (ApiParameter) f.getAnnotation();
            if (!annotation.propertyName().isEmpty() && annotation.writeable()) {
                ParameterValue value = invokeMethod(
                        getFieldDescriptor(f.getField()).getReadMethod(),
                        new Object[]{});
                props.setProperty(annotation.propertyName(), value.toString());
            }
        }
        storage.store(props);
    }
}
