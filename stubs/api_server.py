"""Stand-in for the news site's JSON API, which can't be had here: serves posts.json on
localhost:8080 as /api/get_posts/?page=N and /api/get_category_posts/?slug=S&page=N,
10 posts a page, each reply {"posts": [...]}."""
import json
import os
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlsplit

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'posts.json')) as f:
    POSTS = json.load(f)


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        query = parse_qs(url.query)
        page = query.get('page', ['1'])[0]
        if url.path == '/api/get_posts/':
            posts = POSTS
        elif url.path == '/api/get_category_posts/' and 'slug' in query:
            posts = [post for post in POSTS if query['slug'][0] in post['categories']]
        else:
            return self.send_error(404)
        body = json.dumps({'posts': posts[(int(page) - 1) * 10:int(page) * 10]}).encode()
        self.send_response(200)
        self.send_header('Content-Type', 'application/json')
        self.end_headers()
        self.wfile.write(body)


HTTPServer(('localhost', 8080), Handler).serve_forever()
