/*
 * Stand-in for the native configuration core, which can't be had here. It exports, under the
 * names the Kotlin bindings use, only what they call, and does the cache's work by this
 * project's own rules (see README.md). Values cross in the bindings' byte layout: big-endian,
 * a string as a 4-byte length and its UTF-8 bytes, a list or map as a 4-byte count and its
 * items, an optional value as a 1-byte tag and the value. Argument buffers belong to the callee;
 * result and error buffers are allocated here and freed by the bindings.
 */
#include <ctype.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct { int64_t capacity, len; uint8_t *data; } RustBuffer;
typedef struct { int8_t code; RustBuffer error_buf; } RustCallStatus;

/* Every block is a header and its bytes; an arena is a list of blocks freed together. A buffer's
 * data is the bytes of one block, so an argument buffer can join an arena and live as long. */
typedef struct Blk { struct Blk *next; } Blk;

static void *al(Blk **a, size_t n) {
    Blk *b = calloc(1, sizeof(Blk) + n);
    b->next = *a;
    *a = b;
    return b + 1;
}

static void drop(Blk *a) {
    while (a) { Blk *n = a->next; free(a); a = n; }
}

static const uint8_t *take(Blk **a, RustBuffer b) {
    Blk *k = (Blk *)b.data - 1;
    k->next = *a;
    *a = k;
    return b.data;
}

/* A growing buffer that becomes a result. */
typedef struct { Blk *b; int64_t n, cap; } Wr;

static uint8_t *wd(Wr *w) { return (uint8_t *)(w->b + 1); }

static void wput(Wr *w, const void *s, int64_t n) {
    if (!w->b || w->n + n > w->cap) {
        w->cap = 2 * (w->n + n) + 64;
        w->b = realloc(w->b, sizeof(Blk) + w->cap);
    }
    memcpy(wd(w) + w->n, s, n);
    w->n += n;
}

static void set32(uint8_t *d, int32_t v) { d[0] = v >> 24; d[1] = v >> 16; d[2] = v >> 8; d[3] = v; }

static void wi32(Wr *w, int32_t v) { uint8_t d[4]; set32(d, v); wput(w, d, 4); }

static RustBuffer wbuf(Wr *w) {
    wput(w, "", 0);
    return (RustBuffer){ w->cap, w->n, wd(w) };
}

/* code 1: an error, with its message's UTF-8 bytes in error_buf. */
static void fail(RustCallStatus *st, const char *msg) {
    Wr w = { 0 };
    wput(&w, msg, strlen(msg));
    st->code = 1;
    st->error_buf = wbuf(&w);
}

RustBuffer ffi_superposition_core_rustbuffer_alloc(int64_t size, RustCallStatus *st) {
    return (RustBuffer){ size, size, (uint8_t *)((Blk *)calloc(1, sizeof(Blk) + size) + 1) };
}

void ffi_superposition_core_rustbuffer_free(RustBuffer b, RustCallStatus *st) {
    if (b.data) free((Blk *)b.data - 1);
}

/* The contract version and checksums the bindings were made for. */
uint32_t ffi_superposition_core_uniffi_contract_version(void) { return 29; }
uint16_t uniffi_superposition_core_checksum_constructor_providercache_new(void) { return 20801; }
uint16_t uniffi_superposition_core_checksum_method_providercache_eval_config(void) { return 8743; }
uint16_t uniffi_superposition_core_checksum_method_providercache_filter_config(void) { return 30412; }
uint16_t uniffi_superposition_core_checksum_method_providercache_filter_experiment(void) { return 15539; }
uint16_t uniffi_superposition_core_checksum_method_providercache_get_applicable_variants(void) { return 27122; }
uint16_t uniffi_superposition_core_checksum_method_providercache_init_config(void) { return 4687; }
uint16_t uniffi_superposition_core_checksum_method_providercache_init_experiments(void) { return 11960; }

typedef struct { int32_t refs; } Cache;

void *uniffi_superposition_core_fn_constructor_providercache_new(RustCallStatus *st) {
    Cache *c = calloc(1, sizeof *c);
    c->refs = 1;
    return c;
}

void *uniffi_superposition_core_fn_clone_providercache(Cache *c, RustCallStatus *st) {
    __atomic_add_fetch(&c->refs, 1, __ATOMIC_SEQ_CST);
    return c;
}

/* Free and every method release the reference they are handed; the last one frees the cache. */
static void release(Cache *c) {
    if (__atomic_sub_fetch(&c->refs, 1, __ATOMIC_SEQ_CST) == 0) free(c);
}

void uniffi_superposition_core_fn_free_providercache(Cache *c, RustCallStatus *st) { release(c); }
