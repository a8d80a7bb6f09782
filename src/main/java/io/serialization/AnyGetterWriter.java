/*
 * Calls a stored reflective Method on a bean and, if it returns a non-null Map, passes that map
 * with the generator and provider to the serializer's p method; writeSchema forwards the provider
 * to the serializer's a method.
 */
package io.serialization;

import java.lang.reflect.Method;
import java.util.Map;

import vi.a0_2;

/**
 * Writes the Map returned by an "any-getter" method using the given map serializer.
 */
public class AnyGetterWriter
{
    protected final Method _anyGetter;

    protected final fj.n_2 _serializer;

    /*
    /**********************************************************************
    /* Construction, initialization
    /**********************************************************************
     */

    public AnyGetterWriter(aj.f_2 prop, fj.n_2 ser)
    {
        // The method is taken from prop once here, and prop itself is not kept.
        _anyGetter = prop.q();
        // Put in specified serializer...
        _serializer = ser;
    }

    /*
    /**********************************************************************
    /* Serialization
    /**********************************************************************
     */

    public void writeAnyGetter(Object bean, ri.e_2 gen, a0_2 prov) throws Exception
    {
        Object value = _anyGetter.invoke(bean);
        // A null result writes nothing, whereas a non-Map result fails with vi.n_2 naming the
        // method and the actual class.
        if (value == null) { // nothing to serialize
            return;
        }
        if (!(value instanceof Map<?,?>)) {
            throw new vi.n_2("Value returned by 'any-getter' ("+_anyGetter.getName()+"()) not java.util.Map but "
                    +value.getClass().getName());
        }
        _serializer.p((Map<?,?>) value, gen, prov);
    }

    public void writeSchema(a0_2 prov) throws vi.n_2 {
        _serializer.a(prov);
    }

}
