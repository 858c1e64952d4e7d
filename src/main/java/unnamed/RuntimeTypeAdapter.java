/*
 * Wraps a Gson type adapter so that writing can use the value's actual class instead of the
 * declared type, while reading always goes straight to the delegate. write asks getRuntimeType for
 * the type to serialize, fetches an adapter from the shared Gson for it when it differs from the
 * declared type, and keeps the delegate when the runtime adapter would only be reflective.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * 运行时类型适配器
 */
public final class RuntimeTypeAdapter<T> extends TypeAdapter<T> {
    public final Gson gson;
    public final TypeAdapter<T> delegate;
    public final Type declaredType;

    public RuntimeTypeAdapter(Gson gson, TypeAdapter<T> delegate, Type declaredType) {
        this.gson = gson;
        this.delegate = delegate;
        this.declaredType = declaredType;
    }

    /**
     * Returns the value's class when the value is non-null and the declared type is a Class, which
     * includes Object.class, or a type variable; otherwise it keeps the declared type. For
     * example, declared Number with an Integer value gives Integer, a parameterized List type
     * stays unchanged, and a null value keeps the declared type.
     */
    public final Type getRuntimeType(Type type, Object value) {
        return (value == null || !(type == Object.class || (type instanceof TypeVariable) || (type instanceof Class))) ? type : value.getClass();
    }

    @Override // com.google.gson.TypeAdapter
    public T read(JsonReader jsonReader) throws IOException {
        return this.delegate.read(jsonReader);
    }

    @Override // com.google.gson.TypeAdapter
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void write(JsonWriter jsonWriter, T value) throws IOException {
        TypeAdapter typeAdapter = this.delegate;
        Type type = getRuntimeType(this.declaredType, value);
        // This is an identity comparison, so when the runtime class is the declared Class itself,
        // no lookup is made and the delegate writes the value.
        if (type != this.declaredType) {
            TypeAdapter adapter = this.gson.getAdapter(TypeToken.get(type));
            typeAdapter = adapter;
            // Prefer a custom declared-type adapter over a reflective runtime-type one
            if ((adapter instanceof ReflectiveTypeAdapterFactory.Adapter) && !(this.delegate instanceof ReflectiveTypeAdapterFactory.Adapter)) {
                typeAdapter = this.delegate;
            }
        }
        typeAdapter.write(jsonWriter, value);
    }
}
